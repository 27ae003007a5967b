package app.json2

/** Fields of the object that EntryDetailsAdapter reads, by name, as the response gave them. */
data class EntryDetails(
    val fields: Map<String, Any?>,
)
