package app.json2

/** Fields of the object that PageAdapter reads, by name, as the response gave them. */
data class PageMeta(
    val fields: Map<String, Any?>,
)
