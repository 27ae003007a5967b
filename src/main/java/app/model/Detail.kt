package app.model

/** Fields of the object that DetailHelpers reads, by name, as the response gave them. */
data class Detail(
    val fields: Map<String, Any?>,
)
