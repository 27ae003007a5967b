package app.records

/** Fields of the signature fragment RecordReader reads, by name, as the response gave them. */
data class SignatureRecord(
    val fields: Map<String, Any?>,
)
