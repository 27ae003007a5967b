package model

/** Response model read and written by SectionJsonAdapter. */
data class Author(
    val name: String,
    val attachments: app.json2.Attachments,
)
