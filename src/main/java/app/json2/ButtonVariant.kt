package app.json2

/** Fields of the object that ButtonVariantAdapter reads, by name, as the response gave them. */
data class ButtonVariant(
    val fields: Map<String, Any?>,
)
