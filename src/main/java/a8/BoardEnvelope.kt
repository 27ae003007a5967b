package a8

/** Response model read and written by KeyValueAdapter. */
data class BoardEnvelope(
    val key: String,
    val page: BoardPage?,
)
