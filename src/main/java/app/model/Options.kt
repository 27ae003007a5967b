package app.model

/** The options that OptionalHolderJsonAdapter reads (CompositeAdapter names them here). */
typealias Options = model.Options
