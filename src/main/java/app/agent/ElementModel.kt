package app.agent

/** The Pinot element type under the name the section renderers import it by. */
typealias ElementModel = element.ElementModel
