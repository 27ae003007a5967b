package a8

/** Response model read and written by SingleWrapperAdapter. */
data class SingleWrapper(
    val record: CompositeRecord?,
)
