package app.json2

/** The button that ButtonAdapter reads (OptionalJsonAdapter names it here). */
typealias ButtonInfo = Button
