package app.json2

/** Fields of the fragment that SessionParser reads into a SessionEntry, by name, as the response gave them. */
data class SessionEntry(
    val fields: Map<String, Any?>,
)
