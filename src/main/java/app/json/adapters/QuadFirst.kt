package app.json.adapters

/** Fields of the object that QuadFirstAdapter reads, by name, as the response gave them. */
data class QuadFirst(
    val fields: Map<String, Any?>,
)
