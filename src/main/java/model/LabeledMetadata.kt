package model

/** Fields of the object that LabeledMetadataJsonAdapter reads, by name, as the response gave them. */
data class LabeledMetadata(
    val fields: Map<String, Any?>,
)
