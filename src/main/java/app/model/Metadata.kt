package app.model

/** Response model read and written by PairAdapter2. */
data class Metadata(
    val name: String,
    val extra: app.model.OptionalValue2?,
)
