package app.json2

/** Fields of the object that DetailJsonHelper reads, by name, as the response gave them. */
data class DetailValue(
    val fields: Map<String, Any?>,
)
