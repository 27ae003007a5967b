package app.model

/** Fields of the object that InfoHelpers reads, by name, as the response gave them. */
data class Info(
    val fields: Map<String, Any?>,
)
