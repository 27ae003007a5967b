package app.json2

/** Fields of the fragment that SessionParser reads into a EntryRecord, by name, as the response gave them. */
data class EntryRecord(
    val fields: Map<String, Any?>,
)
