package app.json2

/** Response model read and written by RecordJsonAdapter2. */
data class RecordValue(
    val typeName: String?,
    val count: Int,
    val label: String,
    val note: String?,
    val items: List<Any?>?,
    val part: app.json2.RecordPart,
) : app.records.HeaderRecord {
    companion object
}
