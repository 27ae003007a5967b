package app.json2

/** Fields of the object that RecordPartAdapter reads, by name, as the response gave them. */
data class RecordPart(
    val fields: Map<String, Any?>,
)
