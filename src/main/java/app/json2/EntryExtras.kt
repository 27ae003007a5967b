package app.json2

/** Fields of the object that EntryExtrasAdapter reads, by name, as the response gave them. */
data class EntryExtras(
    val fields: Map<String, Any?>,
)
