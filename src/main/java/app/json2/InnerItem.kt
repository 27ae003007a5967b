package app.json2

/** Response model read and written by RecordJsonAdapter. */
data class InnerItem(
    val typename: String,
    val range: app.json2.Range?,
    val detail: app.json2.DetailValue?,
)
