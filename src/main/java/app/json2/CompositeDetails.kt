package app.json2

/** Fields of the object that CompositeData reads, by name, as the response gave them. */
data class CompositeDetails(
    val fields: Map<String, Any?>,
)
