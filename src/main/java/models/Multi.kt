package models

/** Response model read and written by MultiFieldJsonAdapter. */
data class Multi(
    val name: String,
    val chapter: Chapter?,
    val tuple: TupleModel?,
    val extra: Extra?,
)
