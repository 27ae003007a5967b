package app.model

/** The summary that DetailedItemAdapter reads: its one text. */
data class Summary2(
    val text: String,
)
