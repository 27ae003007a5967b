package app.json2

/** The section that SectionAdapter reads: its kind, id, texts and details. */
data class Section(
    val kind: Any?,
    val id: String,
    val title: String?,
    val subtitle: String?,
    val caption: String?,
    val details: SectionDetails?,
)
