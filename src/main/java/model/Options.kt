package model

/** Response model read and written by OptionalHolderJsonAdapter. */
data class Options(
    val handle: model.HandleInfo?,
)
