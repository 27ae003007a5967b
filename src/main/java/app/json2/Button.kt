package app.json2

/** Fields of the object that ButtonAdapter reads, by name, as the response gave them. */
data class Button(
    val fields: Map<String, Any?>,
)
