/*
 * Wraps Compose content in a Material 3 theme built from Hawkins design tokens. Colors are
 * resolved against Theme.a with ColorTokens, and type styles come from TypographyStyles keyed by
 * config objects. The same Theme is passed on to the content lambda, so children can resolve
 * further tokens against the palette used for the MaterialTheme.
 */
package app.theme2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import app.config.options.AchievementStore
import app.config.options.ButtonSizeMapping
import app.config.options.ButtonVariant
import app.config.options.ChildAdapter
import app.config.options.ConfigOptionA
import app.config.options.ConfigOptionC
import app.config.options.ConfigOptionD
import app.config.options.ConfigOptionU
import app.config.options.ConnectionWatcher
import app.config.options.ConstantPool
import app.config.options.FetchProgressStep
import app.gamecards.CardStrings
import app.theme.ColorTokens
import app.theme.TypographyStyles
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

object AppTheme
{
    @Composable
    fun ThemedContent(darkTheme : Boolean = true, content : @Composable (Theme) -> Unit) : Unit
    {
        // The scheme is always built with darkColorScheme from this fixed theme, whatever
        // darkTheme holds.
        val theme = Theme.a
        val surfaceToken = Token.Color.p1_2
        val surface = ColorTokens.colorFor(theme, surfaceToken)
        val onSurfaceToken = Token.Color.g1
        val onSurface = ColorTokens.colorFor(theme, onSurfaceToken)
        // primary and surface resolve the same token, as do onPrimary and onSurface, so each pair
        // comes out as the same color.
        val colorScheme = darkColorScheme(
            primary = ColorTokens.colorFor(theme, surfaceToken),
            onPrimary = ColorTokens.colorFor(theme, onSurfaceToken),
            secondary = ColorTokens.colorFor(theme, Token.Color.s1_2),
            onSecondary = ColorTokens.colorFor(theme, Token.Color.h1_2),
            surface = surface,
            onSurface = onSurface
        )
        // Material 3's Typography takes its fifteen styles in order from displayLarge to
        // labelSmall, so several slots share a style, for example displayMedium and displaySmall
        // both take ConnectionWatcher and labelMedium and labelSmall both take AchievementStore.
        val typography = Typography(
            TypographyStyles.textStyle(ChildAdapter),
            TypographyStyles.textStyle(ConnectionWatcher),
            TypographyStyles.textStyle(ConnectionWatcher),
            TypographyStyles.textStyle(ButtonVariant),
            TypographyStyles.textStyle(FetchProgressStep),
            TypographyStyles.textStyle(FetchProgressStep),
            TypographyStyles.textStyle(ConstantPool),
            TypographyStyles.textStyle(ConfigOptionU),
            TypographyStyles.textStyle(ConfigOptionU),
            TypographyStyles.textStyle(ConfigOptionD.value),
            TypographyStyles.textStyle(ConfigOptionC.value),
            TypographyStyles.textStyle(ConfigOptionA.value),
            TypographyStyles.textStyle(ButtonSizeMapping),
            TypographyStyles.textStyle(AchievementStore),
            TypographyStyles.textStyle(AchievementStore)
        )
        // The content runs inside MaterialTheme so that its Material components pick up this
        // scheme and typography.
        MaterialTheme(colorScheme = colorScheme, typography = typography) {
            content(theme)
        }
    }

    // These strings are decoded through CardStrings once, when the AppTheme object is first
    // accessed.
    val traceName = CardStrings.decode("")
    val nullMessage = CardStrings.decode("")
}
