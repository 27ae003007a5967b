package model

/** Response model read and written by BookJsonAdapter. */
data class Review(
    val title: String,
    val rating: app.json.adapters.Rating?,
    val comment: app.json.adapters.Comment?,
)
