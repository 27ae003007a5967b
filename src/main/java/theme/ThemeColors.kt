package theme

import android.view.View
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.material.color.MaterialColors
import layout.Anchor
import layout.MeasureScope

/** Shrinker name of Material's colour helpers (com.google.android.material.color.MaterialColors). */
object ThemeColors {
    /** The colour theme attribute [attr] resolves to for [view]'s context. */
    @JvmStatic
    fun resolveColor(attr: Int, view: View): Int = MaterialColors.getColor(view, attr)

    /** [overlayColor] at [overlayAlpha] laid over [baseColor]. */
    @JvmStatic
    fun layer(baseColor: Int, overlayAlpha: Float, overlayColor: Int): Int =
        MaterialColors.layer(baseColor, overlayColor, overlayAlpha)

    /** Vertical link of a constrained child's [from] side to [to], [margin] away (the int is the compiler's default mask). */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor, margin: Dp, defaults: Int) = MeasureScope.link(from, to, margin)

    /** The same with the margin in dp as a plain number. */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor, margin: Float, defaults: Int) = MeasureScope.link(from, to, margin.dp)
}
