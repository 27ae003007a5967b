package app.json.adapters

/** Fields of the object that PairTagAdapter reads, by name, as the response gave them. */
data class PairTag(
    val fields: Map<String, Any?>,
)
