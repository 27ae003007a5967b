package app.model

/** Response model read and written by SingleItemAdapter. */
data class InfoResponse(
    val item: app.model.Item?,
)
