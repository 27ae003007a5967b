package model

/** Response model read and written by WrapperAdapter. */
data class Wrapper(
    val event: Event?,
)
