package app.json2

/** Fields of the object that RecordDetailsAdapter reads, by name, as the response gave them. */
data class RecordDetails(
    val fields: Map<String, Any?>,
)
