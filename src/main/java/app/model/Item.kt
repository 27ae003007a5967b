package app.model

/** Fields of the object that ItemAdapter reads, by name, as the response gave them. */
data class Item(
    val fields: Map<String, Any?>,
)
