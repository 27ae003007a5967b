package model

/** Response model read and written by NullableValueJsonAdapter. */
data class TaggedItem(
    val name: String,
    val tag: model.Tag?,
)
