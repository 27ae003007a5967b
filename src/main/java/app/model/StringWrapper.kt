package app.model

/** Response model read and written by WrapperAdapter3. */
data class StringWrapper(
    val value: String?,
)
