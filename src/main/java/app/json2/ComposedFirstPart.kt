package app.json2

/** Fields of the object that ComposedFirstPartAdapter reads, by name, as the response gave them. */
data class ComposedFirstPart(
    val fields: Map<String, Any?>,
)
