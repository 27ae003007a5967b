package model

/** The value that OptionalValueAdapter reads (NamedEntryAdapter names it here). */
typealias OptionalValue = app.model.OptionalValue
