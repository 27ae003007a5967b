/*
 * Draws a circular, icon-only Material 3 button, choosing its colors, border, ripple and diameter
 * from the theme by variant and size. Each variant maps to theme color tokens for the enabled and
 * disabled content and container, and to one token that seeds the ripple colors. The file-level
 * opt-in allows experimental Material 3 API here.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalRippleConfiguration as LocalRippleTheme
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.icons.HawkinsIcons.ColoredIcon
import app.icons.IconAlignment

import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

import ripple.ButtonColorSet
import ripple.ButtonRippleTheme
import theming.ThemeLocalKey.LocalTheme

/**
 * text is never drawn; it only becomes the icon description, so the button shows just the icon.
 * theme defaults to LocalTheme.current, read from the calling composition.
 */
@Composable
fun Button(
    variant: ButtonVariant,
    onClick: () -> Unit,
    icon: HawkinsIcon,
    text: String,
    modifier: Modifier,
    theme: Theme = LocalTheme.current,
    size: ButtonSize,
    enabled: Boolean = true,
) {
    // Enabled container (first) and content (second) colors per variant. Every when over
    // ButtonVariant without an else must stay exhaustive, so a new variant fails to compile until
    // each of them handles it.
    val (backgroundColor, contentColor) = when (variant) {
        ButtonVariant.Primary -> Pair(theme[Token.Color.g0_2], theme[Token.Color.u_2])
        ButtonVariant.Secondary -> Pair(theme[Token.Color.j0_2], theme[Token.Color.w])
        ButtonVariant.Outlined -> Pair(theme[Token.Color.p0_2], theme[Token.Color.a0_2])
        ButtonVariant.Quaternary -> Pair(theme[Token.Color.m0_2], theme[Token.Color.y_2])
        ButtonVariant.Tertiary -> Pair(theme[Token.Color.d0_2], theme[Token.Color.y_2])
    }

    // Outlined keeps its enabled container token p0_2 when disabled, so only its content and
    // border colors change.
    val containerColors = ButtonDefaults.buttonColors(
        contentColor = contentColor,
        containerColor = backgroundColor,
        disabledContainerColor = when (variant) {
            ButtonVariant.Primary -> theme[Token.Color.h0_2]
            ButtonVariant.Secondary -> theme[Token.Color.k0_2]
            ButtonVariant.Outlined -> theme[Token.Color.p0_2]
            ButtonVariant.Quaternary -> theme[Token.Color.n0_2]
            ButtonVariant.Tertiary -> theme[Token.Color.e0_2]
        },
        disabledContentColor = when (variant) {
            ButtonVariant.Primary -> theme[Token.Color.v_2]
            ButtonVariant.Secondary -> theme[Token.Color.x_2]
            ButtonVariant.Outlined -> theme[Token.Color.b0_2]
            ButtonVariant.Quaternary -> theme[Token.Color.c0_2]
            ButtonVariant.Tertiary -> theme[Token.Color.z_2]
        },
    )

    // Diameter in dp: Small 32, Medium 40, Large 48. For example, Medium gives 40.dp, later used
    // as both width and height.
    val buttonSize = when (size) {
        ButtonSize.Small -> 32
        ButtonSize.Medium -> 40
        ButtonSize.Large -> 48
    }.dp

    // Only the outline variants get a border; its color follows the enabled state.
    val border =
        when (variant to enabled) {
            // Pairing variant with enabled lets one when pick both. Primary, Secondary and
            // Tertiary fall to else and get no border in either state.
            ButtonVariant.Outlined to true -> BorderStroke(
                width = 1.dp,
                color = theme[Token.Color.s],
            )

            ButtonVariant.Quaternary to true -> BorderStroke(
                1.dp,
                theme[Token.Color.q_2],
            )

            ButtonVariant.Outlined to false -> BorderStroke(
                1.dp,
                theme[Token.Color.t_2],
            )

            ButtonVariant.Quaternary to false -> BorderStroke(
                1.dp,
                theme[Token.Color.r_2],
            )

            else -> null
        }

    // One token per variant builds the ButtonColorSet handed to ButtonRippleTheme below.
    val colorSet =
        when (variant) {
            ButtonVariant.Primary -> ButtonColorSet(theme, Token.Color.i0_2)
            ButtonVariant.Secondary -> ButtonColorSet(theme, Token.Color.l0_2)
            ButtonVariant.Outlined -> ButtonColorSet(theme, Token.Color.q0_2)
            ButtonVariant.Quaternary -> ButtonColorSet(theme, Token.Color.o0_2)
            ButtonVariant.Tertiary -> ButtonColorSet(theme, Token.Color.f0_2)
        }

    // The ripple value is provided only inside this block, so it reaches this Button and not its
    // siblings.
    CompositionLocalProvider(LocalRippleTheme provides ButtonRippleTheme(colorSet)) {
        // The size is appended after the caller's modifier, and with CircleShape this gives a
        // circle. Empty contentPadding drops the default padding, and null elevation drops the
        // shadow.
        Button(
            onClick = onClick,
            modifier = modifier.size(buttonSize),
            enabled = enabled,
            shape = CircleShape,
            colors = containerColors,
            elevation = null,
            border = border,
            contentPadding = PaddingValues(),
        ) {
            ColoredIcon(
                icon = icon,
                description = text,
                alignment = when (size) {
                    ButtonSize.Small -> IconAlignment.Start
                    ButtonSize.Medium -> IconAlignment.Start
                    ButtonSize.Large -> IconAlignment.Start
                },
            )
        }
    }
}
