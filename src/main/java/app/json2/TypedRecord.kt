package app.json2

/** Response model read and written by ResponseAdapter: its typename and its details. */
data class TypedRecord(
    val typeName: String,
    val details: RecordDetails,
)
