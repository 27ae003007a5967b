package models

/** Response model read and written by NamedItemJsonAdapter. */
data class ChapterHolder(
    val typename: String?,
    val buttonSize: Any?,
    val quote: Any?,
    val section: Any?,
)
