package model

/** Fields of the object that OptionJsonAdapter reads, by name, as the response gave them. */
data class Option(
    val fields: Map<String, Any?>,
)
