package app.model

/** Response model read and written by CompositeAdapter. */
data class CompositeRecord(
    val name: String,
    val options: Options?,
    val named: NamedOptional?,
    val extra: Extra?,
    val info: Info?,
)
