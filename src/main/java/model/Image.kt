package model

/** Response model read and written by ImageJsonAdapter. */
data class Image(
    val src: String?,
)
