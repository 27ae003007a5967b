package model

/** Response model read and written by SimpleTokenAdapter. */
data class SimpleToken(
    val typename: String,
    val tokenFields: SimpleTokenFields?,
)
