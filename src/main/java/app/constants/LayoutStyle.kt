package app.constants

/** How a Pinot section lays its items out. */
enum class LayoutStyle { STANDARD }
