package app.config.options

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The text styles of the server-driven sections: a placeholder line's and a section title's. */
object TextStyles2 {
    /** A loading placeholder's text line (as tall as a body line). */
    val placeholder: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp)

    /** A section's title. */
    val SectionTitle: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold)
}
