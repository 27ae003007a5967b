package app.json2

/** Fields of the object that NamedList reads, by name, as the response gave them. */
data class NamedListItems(
    val fields: Map<String, Any?>,
)
