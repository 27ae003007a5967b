package app.textcomponents

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.config.options.Typography2
import app.text.TextComponents

/** A text in a resolved [color] and a typography option, aligned by [textAlign]. */
@Composable
fun TokenText(text: String, color: Color, modifier: Modifier, typography: Typography2, textAlign: TextAlign? = null) =
    TextComponents.StyledText(text, modifier, color, textStyle = typography, textAlign = textAlign)
