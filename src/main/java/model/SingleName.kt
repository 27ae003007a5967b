package model

/** Response model read and written by SingleNameAdapter. */
data class SingleName(
    val label: String,
)
