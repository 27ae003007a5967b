package app.json.adapters

/** Fields of the object that SummaryAdapter reads, by name, as the response gave them. */
data class Summary(
    val fields: Map<String, Any?>,
)
