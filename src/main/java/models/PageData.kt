package models

/** Fields of the object that Page reads, by name, as the response gave them. */
data class PageData(
    val fields: Map<String, Any?>,
)
