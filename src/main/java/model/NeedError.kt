package model

/** Fields of the object that NeedErrorAdapter reads, by name, as the response gave them. */
data class NeedError(
    val fields: Map<String, Any?>,
)
