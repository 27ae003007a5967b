package app.config.options

import androidx.compose.ui.text.TextStyle
import theming.TypographyStyles

/*
 * The typography options of the Material type scale the SDK's theme (app.theme2.AppTheme) maps,
 * beside the ConfigOption* ones: display, headline, title and label sizes. Their token names are
 * hidden strings.
 */

/** Display large. */
object ChildAdapter : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 48, 56)

/** Display medium and small. */
object ConnectionWatcher : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 36, 44)

/** Headline large. */
object ButtonVariant : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 32, 40)

/** Headline medium and small. */
object FetchProgressStep : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 24, 32)

/** Title large. */
object ConstantPool : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 20, 28)

/** Title medium and small. */
object ConfigOptionU : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 500, 16, 24)

/** Label large. */
object ButtonSizeMapping : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 500, 14, 20)

/** Label medium and small. */
object AchievementStore : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 400, 12, 16)

/** The games menu's brand title. */
object ConfigOptionS : Typography2(OptionNames.decode(""), ButtonComposables.DEFAULT, 700, 20, 28) {
    @JvmField
    val style: TextStyle = TypographyStyles.resolve(this)
}

/** The decoder of the options' hidden token names (hands its input back). */
object OptionNames {
    @JvmStatic fun decode(encoded: String): String = encoded
}
