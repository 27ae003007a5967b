package app.json2

/** Fields of the fragment that ListParser reads into a EntryItem, by name, as the response gave them. */
data class EntryItem(
    val fields: Map<String, Any?>,
)
