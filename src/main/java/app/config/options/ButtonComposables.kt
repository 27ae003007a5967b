package app.config.options

import androidx.compose.ui.text.font.FontFamily

/** The font family a typography option is set in. */
enum class ButtonComposables(val fontFamily: FontFamily) {
    DEFAULT(FontFamily.Default),
}
