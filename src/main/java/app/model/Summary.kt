package app.model

/** The value that StringValueAdapter2 reads (NamedOptionalsAdapter names it here). */
typealias Summary = a8.SimpleValue
