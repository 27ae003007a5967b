package app.constants

/** Which artwork a Pinot section's items carry. */
enum class ArtworkType { STANDARD }
