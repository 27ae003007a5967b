package app.model

/** The value that NamedOptionalAdapter reads (CompositeAdapter names it here). */
typealias NamedOptional = model.NamedOptional
