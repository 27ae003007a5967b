package app.model

/** Response model read and written by PairStringAdapter. */
data class StringPair(
    val first: String,
    val second: String?,
)
