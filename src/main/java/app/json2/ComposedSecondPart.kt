package app.json2

/** Fields of the object that ComposedSecondPartAdapter reads, by name, as the response gave them. */
data class ComposedSecondPart(
    val fields: Map<String, Any?>,
)
