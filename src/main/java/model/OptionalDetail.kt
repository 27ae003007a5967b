package model

/** Fields of the object that OptionalDetailAdapter reads, by name, as the response gave them. */
data class OptionalDetail(
    val fields: Map<String, Any?>,
)
