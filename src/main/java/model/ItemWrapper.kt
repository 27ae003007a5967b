package model

/** Response model read and written by ItemWrapperJsonAdapter. */
data class ItemWrapper(
    val metadata: model.LabeledMetadata?,
)
