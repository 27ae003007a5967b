package app.model

/** Response model read and written by ListHolderAdapter. */
data class ListHolder(
    val items: List<NgpLoginConfig>?,
)
