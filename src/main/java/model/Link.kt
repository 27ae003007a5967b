package model

/** Fields of the object that LinkAdapter reads, by name, as the response gave them. */
data class Link(
    val fields: Map<String, Any?>,
)
