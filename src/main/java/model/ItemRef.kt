package model

/** Response model read and written by LessonJsonAdapter. */
data class ItemRef(
    val title: String,
    val header: app.json.adapters.Header?,
    val footer: app.json.adapters.Footer?,
)
