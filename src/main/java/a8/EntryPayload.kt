package a8

/** Fields of the object that PayloadAdapter reads, by name, as the response gave them. */
data class EntryPayload(
    val fields: Map<String, Any?>,
)
