package a8

/** Response model read and written by ValueWrapperAdapter. */
data class ValueWrapper(
    val pairValue: PairValue?,
)
