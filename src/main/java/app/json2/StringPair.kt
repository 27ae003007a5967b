package app.json2

/** Response model read and written by StringPairAdapter. */
data class StringPair(
    val first: String?,
    val second: String?,
)
