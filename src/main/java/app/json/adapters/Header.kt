package app.json.adapters

/** Fields of the object that HeaderAdapter reads, by name, as the response gave them. */
data class Header(
    val fields: Map<String, Any?>,
)
