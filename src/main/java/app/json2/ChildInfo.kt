package app.json2

/** Fields of the object that ChildAdapter reads, by name, as the response gave them. */
data class ChildInfo(
    val fields: Map<String, Any?>,
)
