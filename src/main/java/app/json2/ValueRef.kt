package app.json2

/** Fields of the object that NamedRef reads, by name, as the response gave them. */
data class ValueRef(
    val fields: Map<String, Any?>,
)
