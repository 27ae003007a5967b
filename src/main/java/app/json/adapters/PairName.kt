package app.json.adapters

/** Fields of the object that PairNameAdapter reads, by name, as the response gave them. */
data class PairName(
    val fields: Map<String, Any?>,
)
