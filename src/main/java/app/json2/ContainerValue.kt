package app.json2

/** Response model read and written by ContainerJsonAdapter2. */
data class ContainerValue(
    val typeName: String?,
    val page: app.json2.PageMeta?,
    val section: app.json2.Section,
)
