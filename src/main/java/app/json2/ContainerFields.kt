package app.json2

/** Fields of the object that ContainerAdapter reads, by name, as the response gave them. */
data class ContainerFields(
    val fields: Map<String, Any?>,
)
