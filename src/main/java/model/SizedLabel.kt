package model

/** Response model read and written by PairJsonAdapter. */
data class SizedLabel(
    val text: String,
    val number: Int,
)
