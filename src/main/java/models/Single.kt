package models

/** Fields of the object that SingleJsonAdapter reads, by name, as the response gave them. */
data class Single(
    val fields: Map<String, Any?>,
)
