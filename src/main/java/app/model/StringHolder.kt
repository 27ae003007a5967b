package app.model

/** Response model read and written by StringHolderAdapter. */
data class StringHolder(
    val value: String?,
)
