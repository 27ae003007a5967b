package model

/** Response model read and written by ParagraphJsonAdapter. */
data class Paragraph(
    val title: String,
    val quote: app.json.adapters.Excerpt?,
    val summary: app.json.adapters.Summary?,
)
