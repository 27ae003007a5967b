package app.model

/** Fields of the object that OptionalValueAdapter reads, by name, as the response gave them. */
data class OptionalValue(
    val fields: Map<String, Any?>,
)
