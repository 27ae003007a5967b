package model

/** Response model read and written by BookJsonAdapter. */
data class Review(
    val title: String?,
    val rating: Any?,
    val comment: Any?,
)
