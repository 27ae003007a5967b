package app.json2

/** Fields of the object that SectionAdapter reads, by name, as the response gave them. */
data class Section(
    val fields: Map<String, Any?>,
)
