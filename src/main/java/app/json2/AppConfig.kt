package app.json2

/** Fields of the object that Label reads, by name, as the response gave them. */
data class AppConfig(
    val fields: Map<String, Any?>,
)
