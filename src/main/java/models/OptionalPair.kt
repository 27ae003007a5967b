package models

/** Response model read and written by OptionalPairJsonAdapter. */
data class OptionalPair(
    val typename: String?,
    val attachments: Any?,
    val image: Any?,
)
