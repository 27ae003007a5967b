package app.json2

/** Response model read and written by FlagsJsonAdapter. */
data class PageFlags(
    val primaryText: String?,
    val secondaryText: String?,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
)
