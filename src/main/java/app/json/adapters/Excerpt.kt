package app.json.adapters

/** Fields of the object that ExcerptAdapter reads, by name, as the response gave them. */
data class Excerpt(
    val fields: Map<String, Any?>,
)
