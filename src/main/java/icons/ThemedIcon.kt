package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.icons.HawkinsIcons
import app.icons.IconAlignment
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token

/** A Hawkins icon in a colour token, at the icons' default alignment (the screens pass [IconAlignment] for it). */
@Composable
fun ThemedIcon(
    icon: HawkinsIcon,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: IconAlignment.Companion = IconAlignment,
    color: Token.Color?,
) {
    HawkinsIcons.ThemedIcon(icon, contentDescription, modifier, alignment = alignment.DEFAULT, color = color)
}
