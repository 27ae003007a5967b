package app.model

/** Fields of the object that ContainerValue reads, by name, as the response gave them. */
data class Code(
    val fields: Map<String, Any?>,
)
