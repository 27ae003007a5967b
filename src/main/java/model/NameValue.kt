package model

/** Response model read and written by NameAdapter. */
data class NameValue(
    val name: String,
)
