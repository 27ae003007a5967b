package models

/** Fields of the object that ExtraJsonAdapter reads, by name, as the response gave them. */
data class Extra(
    val fields: Map<String, Any?>,
)
