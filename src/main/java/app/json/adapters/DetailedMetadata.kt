package app.json.adapters

/** Fields of the object that DetailedMetadataJsonAdapter reads, by name, as the response gave them. */
data class DetailedMetadata(
    val fields: Map<String, Any?>,
)
