package model

/** Response model read and written by NoteJsonAdapter. */
data class Note(
    val text: String,
    val link: model.Link?,
)
