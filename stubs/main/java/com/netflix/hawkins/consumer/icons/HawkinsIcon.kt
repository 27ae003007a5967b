// Stand-in for the Hawkins design system's icon set (com.netflix.hawkins.consumer.icons.HawkinsIcon,
// the maker's design-system library, not served): the icons the SDK's screens name, each drawn by a
// solid placeholder bitmap in src/main/res/drawable (tinted by the Icon that shows it).
package com.netflix.hawkins.consumer.icons

import androidx.annotation.DrawableRes
import com.bradeno.civvi.R

class HawkinsIcon private constructor(val name: String, @DrawableRes private val drawable: Int) {

    /** The drawable for an icon placed at the start (leading) of its content. */
    @DrawableRes fun startDrawable(): Int = drawable
    @DrawableRes fun endDrawable(): Int = drawable
    @DrawableRes fun topStartDrawable(): Int = drawable
    @DrawableRes fun bottomEndDrawable(): Int = drawable

    override fun toString(): String = name

    object Glyph {
        @JvmField val HANDLE = HawkinsIcon("handle", R.drawable.hawkins_icon_handle)
    }

    companion object {
        @JvmField val Offline = HawkinsIcon("offline", R.drawable.hawkins_icon_offline)
        @JvmField val TrailingIcon = HawkinsIcon("trailing", R.drawable.hawkins_icon_trailing)
    }
}
