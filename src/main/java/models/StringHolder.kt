package models

/** Response model read and written by StringHolderJsonAdapter. */
data class StringHolder(
    val token: String?,
)
