/*
 * Renders design-system icons through the Material3 Icon, choosing one of four drawable variants
 * by IconAlignment and tinting the result. The shorter ColoredIcon overload only reorders its
 * arguments into the full one. ThemedIcon resolves a theme color token to a Color before
 * delegating, so all three paths end in the same Icon call.
 */
package app.icons

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import theming.ThemeLocalKey

object HawkinsIcons {

    @Composable
    fun ColoredIcon(
        icon: HawkinsIcon,
        description: String?,
        modifier: Modifier = Modifier,
        alignment: IconAlignment,
        color: Color? = null,
    ) {
        Icon(
            painter =
                painterResource(
                    when (alignment) {
                        // Each alignment maps to its own drawable on the icon. Because this when
                        // is used as a value, adding a value to IconAlignment needs a branch here.
                        IconAlignment.Start -> icon.startDrawable()
                        IconAlignment.End -> icon.endDrawable()
                        IconAlignment.TopStart -> icon.topStartDrawable()
                        IconAlignment.BottomEnd -> icon.bottomEndDrawable()
                    }
                ),
            contentDescription = description,
            modifier = modifier,
            tint = color ?: LocalContentColor.current,
        )
    }

    /** [icon] in [color] at [iconSize] (its alignment), as the profile card calls it. */
    @Composable
    fun ColoredIcon(icon: HawkinsIcon, contentDescription: String?, color: Color?, iconSize: IconAlignment, modifier: Modifier = Modifier) =
        ColoredIcon(icon, contentDescription, modifier, iconSize, color)

    @Composable
    fun ThemedIcon(
        icon: HawkinsIcon,
        description: String?,
        modifier: Modifier = Modifier,
        theme: Theme = ThemeLocalKey.theme.current,
        alignment: IconAlignment = IconAlignment.Start,
        color: Token.Color?,
    ) {
        // A null token stays null and so falls back to LocalContentColor. The theme defaults to
        // the composition-local theme.
        ColoredIcon(icon, description, modifier, alignment, color?.let { ColorTokens.resolve(theme, it) })
    }
}
