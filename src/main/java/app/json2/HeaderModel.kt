package app.json2

/** Fields of the fragment that AccountParser reads into a HeaderModel, by name, as the response gave them. */
data class HeaderModel(
    val fields: Map<String, Any?>,
)
