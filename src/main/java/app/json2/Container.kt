package app.json2

/** Response model read and written by ContainerJsonAdapter. */
data class Container(
    val typename: String,
    val sections: app.json2.Sections,
)
