@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package ripple

import androidx.compose.material3.RippleConfiguration

/**
 * Ripple of a Hawkins button: drawn in the button's pressed colour (its alpha kept for every state).
 * Compose's RippleTheme is withdrawn; this is the RippleConfiguration that takes its place.
 */
fun ButtonRippleTheme(colorSet: ButtonColorSet): RippleConfiguration {
    val color = colorSet.color
    val a = color.alpha
    return RippleConfiguration(
        color = color.copy(alpha = 1f),
        rippleAlpha = androidx.compose.material.ripple.RippleAlpha(a, a, a / 2f, a),
    )
}
