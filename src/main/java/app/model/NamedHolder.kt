package app.model

/** Response model read and written by StringHolderJsonHelper. */
data class NamedHolder(
    val field0: String,
)
