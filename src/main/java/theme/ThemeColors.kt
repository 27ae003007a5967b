package theme

import android.view.View
import com.google.android.material.color.MaterialColors

/** Shrinker name of Material's colour helpers (com.google.android.material.color.MaterialColors). */
object ThemeColors {
    /** The colour theme attribute [attr] resolves to for [view]'s context. */
    @JvmStatic
    fun resolveColor(attr: Int, view: View): Int = MaterialColors.getColor(view, attr)

    /** [overlayColor] at [overlayAlpha] laid over [baseColor]. */
    @JvmStatic
    fun layer(baseColor: Int, overlayAlpha: Float, overlayColor: Int): Int =
        MaterialColors.layer(baseColor, overlayColor, overlayAlpha)
}
