package a8

/** Response model read and written by StringOptionalPairAdapter. */
data class StringOptionalPair(
    val name: String?,
    val nameValue: Any?,
    val tagValue: Any?,
)
