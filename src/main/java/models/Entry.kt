package models

/** Response model read and written by PairJsonHelper. */
data class Entry(
    val name: String,
    val author: Author?,
)
