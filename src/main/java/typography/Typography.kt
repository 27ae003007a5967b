package typography

import androidx.compose.ui.text.TextStyle
import text.ThemedText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A Hawkins text style of the discovery screens ([value] is its Compose text style). */
abstract class Typography(val value: TextStyle)

/** Titles of notices and headers. */
object TitleTypography : Typography(TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold))

/** Subtitles below a title. */
object SubtitleTypography : Typography(TextStyle(fontSize = 14.sp, lineHeight = 18.sp))

/** Descriptions and body text. */
object DescriptionTypography : Typography(TextStyle(fontSize = 14.sp, lineHeight = 18.sp))

/** Small body text (the tooltip's inverted text). */
object BodySm : Typography(TextStyle(fontSize = 14.sp, lineHeight = 20.sp))

/** Extra-small body text (the tooltip's text). */
object BodyXs : Typography(TextStyle(fontSize = 12.sp, lineHeight = 16.sp))

/** The Netflix typeface's text styles the discovery screens use. */
object NfTypeface {
    @JvmField
    val LABEL: androidx.compose.ui.text.TextStyle =
        androidx.compose.ui.text.TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium)
}

/** A line of the game-detail page's text (description typography, primary text colour). */
@androidx.compose.runtime.Composable
fun AppText(text: String, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier) {
    ThemedText(modifier, com.netflix.hawkins.consumer.tokens.Token.Color.TextPrimary, text, DescriptionTypography)
}
