package app.records

/** Fields of the name fragment RecordReader reads, by name, as the response gave them. */
data class NameRecord(
    val fields: Map<String, Any?>,
)
