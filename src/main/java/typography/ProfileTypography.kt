package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The profile icon's name. */
object PrimaryTextStyle : Typography(TextStyle(fontSize = 15.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium))

/** The profile icon's handle. */
object SecondaryTextStyle : Typography(TextStyle(fontSize = 12.sp, lineHeight = 16.sp))

/** The text styles of buttons. */
object TextStyleToken {
    /** A button's label. */
    @JvmField
    val ButtonLabel: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Bold)
}
