package app.json.adapters

/** Fields of the object that LabelJsonAdapter reads, by name, as the response gave them. */
data class Label(
    val fields: Map<String, Any?>,
)
