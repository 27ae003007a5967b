package fragments

/** Fields of the object that ImageAdapter reads, by name, as the response gave them. */
data class Image(
    val fields: Map<String, Any?>,
)
