package com.netflix.nfgsdk

/** The SDK's resource ids under the name the games-menu tiles read them by (held in [R]). */
object NfgResources {
    object color {
        @JvmField val hawkins_surface_border_color_lighter_lighttheme = R.color.hawkins_surface_border_color_lighter_lighttheme
        @JvmField val lolomo_row_dark_placeholder = R.color.lolomo_row_dark_placeholder
    }

    object string {
        @JvmField val game_title_with_sub_game = R.string.game_title_with_sub_game
    }
}
