package model

/** Response model read and written by ListHolderAdapter2. */
data class ListHolder(
    val wrapper: model.NamedWrapperModel,
)
