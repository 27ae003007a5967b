package model

/** Response model read and written by ListWrapperJsonAdapter. */
data class ItemList(
    val items: List<DetailedMetadata>,
)
