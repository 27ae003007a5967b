package app.json.adapters

/** Fields of the object that SecondOptionAdapter reads, by name, as the response gave them. */
data class SecondOption(
    val fields: Map<String, Any?>,
)
