package app.json2

/** Fields of the object that ParentAdapter reads, by name, as the response gave them. */
data class ParentInfo(
    val fields: Map<String, Any?>,
)
