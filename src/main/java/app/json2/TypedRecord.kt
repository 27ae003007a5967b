package app.json2

/** Response model read and written by ResponseAdapter. */
data class TypedRecord(
    val typeName: Any?,
    val details: Any?,
)
