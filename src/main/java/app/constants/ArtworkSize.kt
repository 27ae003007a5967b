package app.constants

/** The size of the artwork a Pinot section's items carry. */
enum class ArtworkSize { STANDARD }
