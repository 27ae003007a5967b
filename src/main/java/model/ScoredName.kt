package model

/** Response model read and written by PairAdapter. */
data class ScoredName(
    val name: String,
    val score: Int,
)
