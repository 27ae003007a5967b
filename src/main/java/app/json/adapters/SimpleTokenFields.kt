package app.json.adapters

/** Fields of the object that SimpleTokenFieldsAdapter reads, by name, as the response gave them. */
data class SimpleTokenFields(
    val fields: Map<String, Any?>,
)
