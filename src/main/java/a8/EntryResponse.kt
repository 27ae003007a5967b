package a8

/** Response model read and written by ItemWrapperAdapter. */
data class EntryResponse(
    val payload: a8.EntryPayload?,
)
