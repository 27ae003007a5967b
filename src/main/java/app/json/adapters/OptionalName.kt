package app.json.adapters

/** Fields of the object that OptionalNameHelper reads, by name, as the response gave them. */
data class OptionalName(
    val fields: Map<String, Any?>,
)
