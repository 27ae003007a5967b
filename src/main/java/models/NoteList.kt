package models

/** Response model read and written by WrapperJsonHelper. */
data class NoteList(
    val payload: PageData?,
)
