package app.model

/** Response model read and written by WrapperAdapter2. */
data class WrapperItem(
    val wrapped: Wrapped?,
)
