package app.json.adapters

/** Fields of the object that InfoAdapter reads, by name, as the response gave them. */
data class Info(
    val fields: Map<String, Any?>,
)
