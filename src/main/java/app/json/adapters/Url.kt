package app.json.adapters

/** Fields of the object that UrlAdapter reads, by name, as the response gave them. */
data class Url(
    val fields: Map<String, Any?>,
)
