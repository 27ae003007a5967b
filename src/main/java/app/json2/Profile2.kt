package app.json2

/** Response model read and written by ItemJsonHelper. */
data class Profile2(
    val primaryText: String,
    val secondaryText: String,
    val extraText: String?,
    val meta: app.json2.ExtraMeta?,
    val attrs: app.json2.ExtraAttrs?,
    val status: app.json2.ExtraStatus?,
)
