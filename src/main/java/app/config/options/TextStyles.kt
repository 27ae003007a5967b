package app.config.options

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Text styles of the image loader's inspection text (a small label). */
object TextStyles {
    @JvmField
    val label: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)

    /** The label style under the name the menu's about section reads it by. */
    @JvmField
    val Label: TextStyle = label
}
