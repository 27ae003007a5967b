package app.model

/** Fields of the object that Tag2Adapter reads, by name, as the response gave them. */
data class Tag2(
    val fields: Map<String, Any?>,
)
