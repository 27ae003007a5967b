package a8

/** Fields of the object that ProfileGateStore reads, by name, as the response gave them. */
data class TaggedData(
    val fields: Map<String, Any?>,
)
