package app.model

/** Response model read and written by StringAndOptionalObjectAdapter. */
data class Wrapped(
    val name: String,
    val info: app.model.Info?,
)
