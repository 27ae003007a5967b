package app.json2

/** Fields of the object that SectionsAdapter reads, by name, as the response gave them. */
data class Sections(
    val fields: Map<String, Any?>,
)
