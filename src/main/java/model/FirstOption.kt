package model

/** Fields of the object that SingleValueAdapter2 reads, by name, as the response gave them. */
data class FirstOption(
    val fields: Map<String, Any?>,
)
