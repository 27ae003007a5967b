package app.json2

/** Response model read and written by WrapperJsonAdapter. */
data class WrapperValue(
    val item: app.json2.InnerItem?,
)
