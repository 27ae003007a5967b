package a8

/** Fields of the object that CoroutineBuilders reads, by name, as the response gave them. */
data class SecondValue(
    val fields: Map<String, Any?>,
)
