package app.json.adapters

/** Fields of the object that StateJsonAdapter reads, by name, as the response gave them. */
data class State(
    val fields: Map<String, Any?>,
)
