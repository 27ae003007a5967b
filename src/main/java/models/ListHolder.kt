package models

/** Response model read and written by ListHolderJsonAdapter. */
data class ListHolder(
    val items: List<ListItem>,
)
