package app.json2

/** Fields of the object that ComposedThirdPartAdapter reads, by name, as the response gave them. */
data class ComposedThirdPart(
    val fields: Map<String, Any?>,
)
