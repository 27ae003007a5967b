package model

/** Fields of the object that DetailJsonAdapter reads, by name, as the response gave them. */
data class Detail(
    val fields: Map<String, Any?>,
)
