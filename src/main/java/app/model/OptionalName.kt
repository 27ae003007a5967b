package app.model

/** The value that OptionalNameHelper reads (OptionalNameAdapter names it here). */
typealias OptionalName = app.json.adapters.OptionalName
