package a8

/** Response model read and written by TaggedValueAdapter. */
data class TaggedValue(
    val key: String,
    val data: TaggedData?,
)
