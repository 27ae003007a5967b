package models

/** Fields of the object that ButtonSizeMapping reads, by name, as the response gave them. */
data class ButtonSizeValue(
    val fields: Map<String, Any?>,
)
