package app.records

/** Fields of the payload fragment RecordReader reads, by name, as the response gave them. */
data class PayloadRecord(
    val fields: Map<String, Any?>,
)
