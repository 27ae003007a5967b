package models

/** Response model read and written by NamedItemJsonAdapter. */
data class ChapterHolder(
    val typename: String,
    val buttonSize: models.ButtonSizeValue?,
    val quote: model.Quote?,
    val section: model.Author?,
)
