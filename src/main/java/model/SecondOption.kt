package model

/** The option that SecondOptionAdapter reads (OptionalPairAdapter names it here). */
typealias SecondOption = app.json.adapters.SecondOption
