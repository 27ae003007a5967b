package model

/** Response model read and written by LessonJsonAdapter. */
data class ItemRef(
    val title: String?,
    val header: Any?,
    val footer: Any?,
)
