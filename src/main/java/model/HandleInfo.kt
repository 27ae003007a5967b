package model

/** Fields of the object that HandleInfoJsonAdapter reads, by name, as the response gave them. */
data class HandleInfo(
    val fields: Map<String, Any?>,
)
