package app.model

/** Response model read and written by PairStringAdapter. */
data class StringPair(
    val field0: String,
    val field1: String?,
)
