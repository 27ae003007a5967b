package app.model

/** Response model read and written by DetailedItemAdapter. */
data class DetailedItem(
    val name: String,
    val summary: Summary2?,
    val wrapper: StringWrapper?,
    val attachment: Attachment?,
)
