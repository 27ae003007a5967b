package app.json2

/** Fields of the fragment that ProfileParserA reads into a MenuModel, by name, as the response gave them. */
data class MenuModel(
    val fields: Map<String, Any?>,
) {
    /** The row's kind, as the discovery achievements section reads a row (its `type` field). */
    val type: Type get() = Type(fields[TYPE] as? String ?: "")

    /** The row's own text (its `text` field), if it has one. */
    val text: String? get() = fields[TEXT] as? String

    data class Type(val id: String)

    companion object {
        const val TYPE = "type"
        const val TEXT = "text"
    }
}
