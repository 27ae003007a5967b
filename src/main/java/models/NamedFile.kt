package models

/** Response model read and written by NamedValueJsonAdapter. */
data class NamedFile(
    val typename: String,
    val attachments: fragments.Attachments,
)
