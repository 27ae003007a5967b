package app.json.adapters

/** Fields of the object that IllustrationAdapter reads, by name, as the response gave them. */
data class Illustration(
    val fields: Map<String, Any?>,
)
