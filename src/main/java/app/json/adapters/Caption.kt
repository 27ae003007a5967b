package app.json.adapters

/** Fields of the object that CaptionAdapter reads, by name, as the response gave them. */
data class Caption(
    val fields: Map<String, Any?>,
)
