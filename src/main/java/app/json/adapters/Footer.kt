package app.json.adapters

/** Fields of the object that FooterAdapter reads, by name, as the response gave them. */
data class Footer(
    val fields: Map<String, Any?>,
)
