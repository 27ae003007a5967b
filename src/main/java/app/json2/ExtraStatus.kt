package app.json2

/** Fields of the object that ExtraStatusAdapter reads, by name, as the response gave them. */
data class ExtraStatus(
    val fields: Map<String, Any?>,
)
