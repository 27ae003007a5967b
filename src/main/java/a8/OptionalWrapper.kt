package a8

/** Response model read and written by OptionalWrapperAdapter. */
data class OptionalWrapper(
    val pair: OptionalPair?,
)
