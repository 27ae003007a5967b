package app.json2

/** Fields of the object that ExtraAttrsAdapter reads, by name, as the response gave them. */
data class ExtraAttrs(
    val fields: Map<String, Any?>,
)
