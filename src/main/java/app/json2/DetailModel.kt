package app.json2

/** Fields of the fragment that AccountParser reads into a DetailModel, by name, as the response gave them. */
data class DetailModel(
    val fields: Map<String, Any?>,
)
