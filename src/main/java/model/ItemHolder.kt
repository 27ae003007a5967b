package model

/** Response model read and written by ItemHolderJsonAdapter. */
data class ItemHolder(
    val detail: DetailedItem?,
)
