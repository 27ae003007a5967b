package model

/** Response model read and written by TagJsonAdapter. */
data class Tag(
    val name: String?,
)
