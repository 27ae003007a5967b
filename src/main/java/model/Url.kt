package model

/** Response model read and written by AuthorJsonAdapter. */
data class Url(
    val text: String,
    val url: app.json.adapters.Url?,
)
