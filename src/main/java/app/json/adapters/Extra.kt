package app.json.adapters

/** Fields of the object that ExtraAdapter reads, by name, as the response gave them. */
data class Extra(
    val fields: Map<String, Any?>,
)
