package models

/** Response model read and written by OptionalFieldsJsonAdapter. */
data class Optional(
    val typename: String,
    val loaded: models.LoadedValue?,
    val tail: models.TailValue?,
)
