// Stand-in for the Hawkins design system's theme (com.netflix.hawkins.consumer.tokens.Theme, the
// maker's design-system library, not served): the dark theme, which gives each colour token its colour.
package com.netflix.hawkins.consumer.tokens

import androidx.compose.ui.graphics.Color

class Theme private constructor(val name: String) {

    /** The colour of [token] in this theme. */
    operator fun get(token: Token.Color): Color = Color(token.argb)

    override fun toString(): String = name

    companion object {
        /** The dark theme the SDK's screens use. */
        @JvmField val Default = Theme("dark")
        /** Shrunk name of [Default]. */
        @JvmField val a = Default
    }
}
