package elements

/** One element of a server-driven (Pinot) page (the restart lambdas name it under this package). */
typealias ElementModel = element.ElementModel
