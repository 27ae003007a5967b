package a8

/** Response model read and written by QuadFieldAdapter. */
data class QuadRecord(
    val name: String?,
    val first: Any?,
    val second: Any?,
    val fourth: Any?,
)
