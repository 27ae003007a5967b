package model

/** Fields of the object that ChildAdapter reads, by name, as the response gave them. */
data class Section(
    val fields: Map<String, Any?>,
)
