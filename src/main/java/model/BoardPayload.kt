package model

/** Fields of the object that BoardPayloadJsonAdapter reads, by name, as the response gave them. */
data class BoardPayload(
    val fields: Map<String, Any?>,
)
