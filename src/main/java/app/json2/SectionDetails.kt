package app.json2

/** Fields of the object that SectionDetailsAdapter reads, by name, as the response gave them. */
data class SectionDetails(
    val fields: Map<String, Any?>,
)
