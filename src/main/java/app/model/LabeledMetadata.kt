package app.model

/** Response model read and written by NamedItemAdapter. */
data class LabeledMetadata(
    val name: String,
    val metadata: Metadata?,
)
