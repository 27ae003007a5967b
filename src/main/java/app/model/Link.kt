package app.model

import app.json2.EntryData

/** Response model read and written by OptionalItemAdapter. */
data class Link(
    val name: String,
    val entry: EntryData?,
)
