package a8

/** Response model read and written by NamedOptionalAdapter2. */
data class SectionWrapper(
    val name: String,
    val profile: app.json2.Profile2?,
)
