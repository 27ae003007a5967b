package app.pinot.element

/** The Pinot element type under the name the element renderer imports it by. */
typealias ElementModel = element.ElementModel
