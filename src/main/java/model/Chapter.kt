package model

/** Response model read and written by ChapterJsonAdapter. */
data class Chapter(
    val title: String?,
    val illustration: Any?,
    val caption: Any?,
    val footnote: Any?,
)
