package app.model

/** Response model read and written by ListHolderAdapter (non-null items) and ListHolderAdapter3 (nullable items). */
data class ListHolder(
    val items: List<NgpLoginConfig>?,
) {
    companion object {
        /** ListHolderAdapter3's reading: a list whose items may be null, kept as read. */
        @Suppress("UNCHECKED_CAST")
        operator fun invoke(items: List<NgpLoginConfig?>?): ListHolder = ListHolder(items as List<NgpLoginConfig>?)
    }
}
