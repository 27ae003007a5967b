package app.json2

/** Fields of the object that KeyedFieldsAdapter reads, by name, as the response gave them. */
data class KeyedFields(
    val fields: Map<String, Any?>,
)
