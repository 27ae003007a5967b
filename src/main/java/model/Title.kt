package model

/** Response model read and written by TitleJsonAdapter. */
data class Title(
    val text: String,
)
