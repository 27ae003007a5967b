package model

/** Response model read and written by TokenPayloadAdapter. */
data class BoardPage(
    val typename: String,
    val entryData: app.json2.EntryData?,
)
