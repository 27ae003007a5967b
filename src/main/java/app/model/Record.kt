package app.model

/** Fields of the object that RecordAdapter reads, by name, as the response gave them. */
data class Record(
    val fields: Map<String, Any?>,
)
