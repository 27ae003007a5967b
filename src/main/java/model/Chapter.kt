package model

/** Response model read and written by ChapterJsonAdapter. */
data class Chapter(
    val title: String,
    val illustration: app.json.adapters.Illustration?,
    val caption: app.json.adapters.Caption?,
    val footnote: app.json.adapters.Footnote?,
)
