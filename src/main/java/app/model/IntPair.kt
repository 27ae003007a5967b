package app.model

/** Response model read and written by IntPairAdapter. */
data class IntPair(
    val first: Int,
    val second: Int,
)
