// Stand-in for the Hawkins design system's tokens (com.netflix.hawkins.consumer.tokens.Token, the
// maker's design-system library, not served): only the colour tokens the SDK's screens name, each
// with its dark-theme colour (light text on dark containers; enabled, disabled, pressed told apart).
package com.netflix.hawkins.consumer.tokens

sealed class Token(val key: String) {

    class Color(key: String, val argb: Long) : Token(key) {
        /** The token itself (the shrunk and the plain accessors callers hand it on with). */
        val e: Color get() = this
        val value: Color get() = this
        val VALUE: Color get() = this

        override fun toString(): String = key

        object Swatch {
            val PlaceholderBorder = Color("swatch.placeholder.border", 0xFF333333)
        }

        object TextColor {
            val Label = Color("text.label", 0xFFB3B3B3)
        }

        object palette {
            val border = Color("palette.border", 0xFF333333)
        }

        companion object {
            // Text buttons: primary (white container, black label), secondary, outlined, tertiary, quaternary.
            val u0_2 = Color("button.primary.container", 0xFFFFFFFF)
            val i_2 = Color("button.primary.content", 0xFF000000)
            val v0_2 = Color("button.primary.container.disabled", 0xFF4D4D4D)
            val j_2 = Color("button.primary.content.disabled", 0xFF9E9E9E)
            val w0_2 = Color("button.primary.pressed", 0x33000000)
            val x0_2 = Color("button.secondary.container", 0xFF6D6D6E)
            val k_2 = Color("button.secondary.content", 0xFFFFFFFF)
            val y0_2 = Color("button.secondary.container.disabled", 0xFF2E2E2E)
            val l_2 = Color("button.secondary.content.disabled", 0xFF8C8C8C)
            val z0_2 = Color("button.secondary.pressed", 0x33FFFFFF)
            val d1_2 = Color("button.outlined.container", 0x00000000)
            val o_2 = Color("button.outlined.content", 0xFFFFFFFF)
            val p_2 = Color("button.outlined.content.disabled", 0xFF808080)
            val e1 = Color("button.outlined.pressed", 0x33FFFFFF)
            val e_2 = Color("button.outlined.border", 0xFFFFFFFF)
            val f_2 = Color("button.outlined.border.disabled", 0xFF5C5C5C)
            val a1_2 = Color("button.tertiary.container", 0xFF2A2A2A)
            val m = Color("button.tertiary.content", 0xFFE5E5E5)
            val b1_2 = Color("button.tertiary.container.disabled", 0xFF1A1A1A)
            val n_2 = Color("button.tertiary.content.disabled", 0xFF737373)
            val c1_2 = Color("button.tertiary.pressed", 0x33FFFFFF)
            val r0_2 = Color("button.quaternary.container", 0xFFE50914)
            val g_2 = Color("button.quaternary.content", 0xFFFFFFFF)
            val s0_2 = Color("button.quaternary.container.disabled", 0xFF5C1A1D)
            val h_2 = Color("button.quaternary.content.disabled", 0xFFA3A3A3)
            val t0_2 = Color("button.quaternary.pressed", 0x33FFFFFF)

            // Icon buttons: primary, secondary, outline, outline-filled, tertiary.
            val g0_2 = Color("iconbutton.primary.container", 0xFFFFFFFF)
            val u_2 = Color("iconbutton.primary.content", 0xFF000000)
            val h0_2 = Color("iconbutton.primary.container.disabled", 0xFF4D4D4D)
            val v_2 = Color("iconbutton.primary.content.disabled", 0xFF9E9E9E)
            val i0_2 = Color("iconbutton.primary.pressed", 0x33000000)
            val j0_2 = Color("iconbutton.secondary.container", 0xFF6D6D6E)
            val w = Color("iconbutton.secondary.content", 0xFFFFFFFF)
            val k0_2 = Color("iconbutton.secondary.container.disabled", 0xFF2E2E2E)
            val x_2 = Color("iconbutton.secondary.content.disabled", 0xFF8C8C8C)
            val l0_2 = Color("iconbutton.secondary.pressed", 0x33FFFFFF)
            val p0_2 = Color("iconbutton.outline.container", 0x00000000)
            val a0_2 = Color("iconbutton.outline.content", 0xFFFFFFFF)
            val b0_2 = Color("iconbutton.outline.content.disabled", 0xFF808080)
            val s = Color("iconbutton.outline.border", 0xFFFFFFFF)
            val t_2 = Color("iconbutton.outline.border.disabled", 0xFF5C5C5C)
            val q0_2 = Color("iconbutton.outline.pressed", 0x33FFFFFF)
            val m0_2 = Color("iconbutton.outlinefilled.container", 0xCC141414)
            val y_2 = Color("iconbutton.content", 0xFFFFFFFF)
            val n0_2 = Color("iconbutton.outlinefilled.container.disabled", 0x99141414)
            val c0_2 = Color("iconbutton.outlinefilled.content.disabled", 0xFF808080)
            val q_2 = Color("iconbutton.outlinefilled.border", 0xFFB3B3B3)
            val r_2 = Color("iconbutton.outlinefilled.border.disabled", 0xFF4D4D4D)
            val o0_2 = Color("iconbutton.outlinefilled.pressed", 0x33FFFFFF)
            val d0_2 = Color("iconbutton.tertiary.container", 0x00000000)
            val e0_2 = Color("iconbutton.tertiary.container.disabled", 0x00000000)
            val z_2 = Color("iconbutton.tertiary.content.disabled", 0xFF808080)
            val f0_2 = Color("iconbutton.tertiary.pressed", 0x33FFFFFF)

            // Surfaces of the app theme.
            val p1_2 = Color("surface", 0xFF141414)
            val g1 = Color("surface.on", 0xFFFFFFFF)
            val s1_2 = Color("surface.secondary", 0xFF2F2F2F)
            val h1_2 = Color("surface.secondary.on", 0xFFE5E5E5)
            val p1 = Color("page.background", 0xFF000000)

            // Named tokens of the screens.
            val ButtonBackground = Color("button.background", 0xFFFFFFFF)
            val ButtonText = Color("button.text", 0xFF000000)
            val ContentBackground = Color("content.background", 0xFF141414)
            val DescriptionForeground = Color("description.foreground", 0xFFB3B3B3)
            val ForegroundPrimary = Color("foreground.primary", 0xFFFFFFFF)
            val ForegroundSecondary = Color("foreground.secondary", 0xFFB3B3B3)
            val GradientColor = Color("gradient", 0xFF141414)
            val IconDefault = Color("icon.default", 0xFFFFFFFF)
            val PageGradientBase = Color("page.gradient.base", 0xFF000000)
            val PageGradientTint = Color("page.gradient.tint", 0xFF2B2B2B)
            val PillBackground = Color("pill.background", 0xFF333333)
            val PillText = Color("pill.text", 0xFFFFFFFF)
            val PrimaryText = Color("text.primary", 0xFFFFFFFF)
            val SubtitleText = Color("text.subtitle", 0xFFB3B3B3)
            val Text = Color("text", 0xFFFFFFFF)
            val TextPrimary = Color("text.primary", 0xFFFFFFFF)
            val TextSecondary = Color("text.secondary", 0xFFB3B3B3)
            val TitleForeground = Color("title.foreground", 0xFFFFFFFF)
            val appBarBackground = Color("appbar.background", 0xFF141414)
            val captionText = Color("text.caption", 0xFF8C8C8C)
            val footerText = Color("text.footer", 0xFF8C8C8C)
            val tooltipBackground = Color("tooltip.background", 0xFFFFFFFF)
            val tooltipShadow = Color("tooltip.shadow", 0x66000000)
            val tooltipText = Color("tooltip.text", 0xFF141414)
            val ProfileNameText = Color("profile.name", 0xFFFFFFFF)
            val ProfileHandleText = Color("profile.handle", 0xFFB3B3B3)
        }
    }
}
