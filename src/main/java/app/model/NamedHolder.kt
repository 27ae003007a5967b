package app.model

/** Response model read and written by StringHolderJsonHelper. */
data class NamedHolder(
    val value: String,
)
