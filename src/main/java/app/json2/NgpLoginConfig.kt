package app.json2

/** Fields of the object that NgpLoginConfigAdapter reads, by name, as the response gave them. */
data class NgpLoginConfig(
    val fields: Map<String, Any?>,
)
