/*
 * Renders a themed button. HawkinsButton chooses container, content and disabled colors, plus a
 * ripple color set, for the given variant. It adds a border only for Outlined and picks a text
 * style by size. It then passes all of these to ButtonContent. HawkinsButtonWithDefaults fills in
 * the theme from a composition local, Standard size, the enabled state and no icons. ButtonContent
 * sets composition locals for the ripple and the minimum touch size, then builds and runs the
 * surface content.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import theming.ThemeLocalKey
import theming.TypographyStyles
import app.config.options.ConfigOptionE
import app.config.options.ConfigOptionF
import ripple.ButtonColorSet
import ripple.ButtonRippleTheme

@Composable
fun HawkinsButton(
  style: ButtonVariant,
  text: String,
  onClick: () -> Unit,
  modifier: Modifier,
  theme: Theme,
  size: ButtonSize,
  leadingIcon: HawkinsIcon?,
  trailingIcon: HawkinsIcon?,
  enabled: Boolean,
) {
  // Both vals are assigned once in every branch of the exhaustive when below. A new ButtonVariant
  // without its own branch leaves them unassigned and stops compilation.
  val colors: ButtonColors
  val rippleColorSet: ButtonColorSet
  when (style) {
    ButtonVariant.Primary -> {
      colors = ButtonDefaults.buttonColors(
        containerColor = ColorTokens.resolve(theme, Token.Color.u0_2.e),
        contentColor = ColorTokens.resolve(theme, Token.Color.i_2.e),
        disabledContainerColor = ColorTokens.resolve(theme, Token.Color.v0_2.e),
        disabledContentColor = ColorTokens.resolve(theme, Token.Color.j_2.e),
      )
      // The ripple set pairs the theme with a token separate from the four button colors. It
      // reaches ButtonRippleTheme only inside ButtonContent.
      rippleColorSet = ButtonColorSet(theme, Token.Color.w0_2.e)
    }
    ButtonVariant.Secondary -> {
      colors = ButtonDefaults.buttonColors(
        containerColor = ColorTokens.resolve(theme, Token.Color.x0_2.e),
        contentColor = ColorTokens.resolve(theme, Token.Color.k_2.e),
        disabledContainerColor = ColorTokens.resolve(theme, Token.Color.y0_2.e),
        disabledContentColor = ColorTokens.resolve(theme, Token.Color.l_2.e),
      )
      rippleColorSet = ButtonColorSet(theme, Token.Color.z0_2.e)
    }
    ButtonVariant.Outlined -> {
      // Outlined resolves the same token for enabled and disabled containers, so when disabled
      // only the content color and border change.
      colors = ButtonDefaults.buttonColors(
        containerColor = ColorTokens.resolve(theme, Token.Color.d1_2.e),
        contentColor = ColorTokens.resolve(theme, Token.Color.o_2.e),
        disabledContainerColor = ColorTokens.resolve(theme, Token.Color.d1_2.e),
        disabledContentColor = ColorTokens.resolve(theme, Token.Color.p_2.e),
      )
      rippleColorSet = ButtonColorSet(theme, Token.Color.e1.e)
    }
    ButtonVariant.Tertiary -> {
      colors = ButtonDefaults.buttonColors(
        containerColor = ColorTokens.resolve(theme, Token.Color.a1_2.e),
        contentColor = ColorTokens.resolve(theme, Token.Color.m.e),
        disabledContainerColor = ColorTokens.resolve(theme, Token.Color.b1_2.e),
        disabledContentColor = ColorTokens.resolve(theme, Token.Color.n_2.e),
      )
      rippleColorSet = ButtonColorSet(theme, Token.Color.c1_2.e)
    }
    ButtonVariant.Quaternary -> {
      colors = ButtonDefaults.buttonColors(
        containerColor = ColorTokens.resolve(theme, Token.Color.r0_2.e),
        contentColor = ColorTokens.resolve(theme, Token.Color.g_2.e),
        disabledContainerColor = ColorTokens.resolve(theme, Token.Color.s0_2.e),
        disabledContentColor = ColorTokens.resolve(theme, Token.Color.h_2.e),
      )
      rippleColorSet = ButtonColorSet(theme, Token.Color.t0_2.e)
    }
  }
  // Only the outlined variant draws a border, tinted by the enabled state.
  val border = when (style) {
    // The stroke is rebuilt on each composition from the current enabled flag: true resolves e_2
    // and false resolves f_2.
    ButtonVariant.Outlined -> BorderStroke(1.dp,
        ColorTokens.resolve(theme,
        if (enabled) Token.Color.e_2.e else Token.Color.f_2.e))
    else -> null
  }
  // Alternate size takes its style from ConfigOptionF, while Standard and any other size fall back
  // to ConfigOptionE.
  val typographyStyle = TypographyStyles.resolve(
    when (size) {
      ButtonSize.Alternate -> ConfigOptionF.value
      else -> ConfigOptionE.value
    },
  )
  // remember keeps one interaction source across recompositions, so press and ripple state of this
  // button carry over between frames.
  val interactionSource = remember { MutableInteractionSource() }
  ButtonContent(onClick, colors, rippleColorSet, border,
      typographyStyle, size, enabled, text, interactionSource, modifier, leadingIcon, trailingIcon)
}

@Composable
fun HawkinsButtonWithDefaults(
  style: ButtonVariant,
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  theme: Theme = ThemeLocalKey.LocalTheme.current,
  size: ButtonSize = ButtonSize.Standard,
  enabled: Boolean = true,
) {
  // No leading or trailing icon is passed. The theme default is read where the caller composes, so
  // a theme provider above the call site changes it.
  HawkinsButton(style, text, onClick, modifier, theme, size, null, null, enabled)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ButtonContent(
  onClick: () -> Unit,
  colors: ButtonColors,
  rippleColorSet: ButtonColorSet,
  border: BorderStroke?,
  style: TextStyle,
  size: ButtonSize,
  enabled: Boolean,
  text: String?,
  interactionSource: MutableInteractionSource,
  modifier: Modifier?,
  leadingIcon: HawkinsIcon?,
  trailingIcon: HawkinsIcon?,
) {
  // Dp.Unspecified drops the Material minimum interactive size, so the touch target is only as
  // large as the button's own layout. Every ripple inside this block uses the configuration built
  // from rippleColorSet.
  CompositionLocalProvider(
    LocalMinimumInteractiveComponentSize provides Dp.Unspecified,
    LocalRippleConfiguration provides ButtonRippleTheme(rippleColorSet),
  ) {
    // A null border becomes a zero-width stroke in the container color, so the surface always
    // receives a BorderStroke. A null modifier becomes the empty Modifier. invoke() runs what
    // ButtonSurfaceContent returns at once, inside the providers above.
    ButtonSurfaceContent(modifier ?: Modifier, size, onClick, enabled, colors, border ?: BorderStroke(0.dp, colors.containerColor), interactionSource,
      0, leadingIcon, 0, trailingIcon, text, style).invoke()
  }
}
