package model

/** Response model read and written by WrapperJsonAdapter. */
data class BoardWrapper(
    val item: BoardItem?,
)
