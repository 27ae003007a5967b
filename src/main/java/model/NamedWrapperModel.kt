package model

/** Fields of the object that NamedWrapperModelJsonAdapter reads, by name, as the response gave them. */
data class NamedWrapperModel(
    val fields: Map<String, Any?>,
)
