package model

/** Response model read and written by ParagraphJsonAdapter. */
data class Paragraph(
    val title: String?,
    val quote: Any?,
    val summary: Any?,
)
