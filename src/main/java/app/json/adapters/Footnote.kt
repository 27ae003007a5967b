package app.json.adapters

/** Fields of the object that FootnoteAdapter reads, by name, as the response gave them. */
data class Footnote(
    val fields: Map<String, Any?>,
)
