package app.model

/** Response model read and written by TwoStringAdapter. */
data class TwoStrings(
    val first: String,
    val second: String,
)
