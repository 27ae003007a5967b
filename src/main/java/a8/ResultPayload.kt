package a8

/** Fields of the object that ResultValueAdapter reads, by name, as the response gave them. */
data class ResultPayload(
    val fields: Map<String, Any?>,
)
