package app.json2

/** Fields of the object that EntryDataAdapter reads, by name, as the response gave them. */
data class EntryDataFields(
    val fields: Map<String, Any?>,
)
