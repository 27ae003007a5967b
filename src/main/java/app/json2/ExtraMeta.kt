package app.json2

/** Fields of the object that ExtraMetaAdapter reads, by name, as the response gave them. */
data class ExtraMeta(
    val fields: Map<String, Any?>,
)
