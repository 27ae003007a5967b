package app.json2

/** Fields of the object that KeyedRef reads, by name, as the response gave them. */
data class SectionInfo(
    val fields: Map<String, Any?>,
)
