package textstyle

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import typography.Typography

/** The text style of a profile card's name. */
object ProfileNameStyle {
    @JvmField
    val DEFAULT: Typography = object : Typography(TextStyle(fontSize = 20.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold)) {}
}

/** The text style of a profile card's handle. */
object ProfileHandleStyle {
    @JvmField
    val DEFAULT: Typography = object : Typography(TextStyle(fontSize = 14.sp, lineHeight = 18.sp)) {}
}
