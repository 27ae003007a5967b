package models

/** Response model read and written by OptionalFieldsJsonAdapter. */
data class Optional(
    val typename: String?,
    val loaded: Any?,
    val tail: Any?,
)
