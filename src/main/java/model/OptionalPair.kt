package model

/** Response model read and written by OptionalPairAdapter. */
data class OptionalPair(
    val label: String,
    val firstOpt: FirstOption?,
    val secondOpt: SecondOption?,
)
