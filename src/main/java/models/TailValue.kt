package models

/** Fields of the object that Tail reads, by name, as the response gave them. */
data class TailValue(
    val fields: Map<String, Any?>,
)
