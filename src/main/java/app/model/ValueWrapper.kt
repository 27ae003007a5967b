package app.model

/** Response model read and written by ValueWrapperAdapter2. */
data class ValueWrapper(
    val value: NestedValue,
)
