package model

/** Fields of the object that RecordJsonAdapter reads, by name, as the response gave them. */
data class RecordEntry(
    val fields: Map<String, Any?>,
)
