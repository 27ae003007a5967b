package theme

import android.view.View
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.material.color.MaterialColors
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.HorizontalAnchorable

/** Shrinker name of Material's colour helpers (com.google.android.material.color.MaterialColors). */
object ThemeColors {
    /** The colour theme attribute [attr] resolves to for [view]'s context. */
    @JvmStatic
    fun resolveColor(attr: Int, view: View): Int = MaterialColors.getColor(view, attr)

    /** [overlayColor] at [overlayAlpha] laid over [baseColor]. */
    @JvmStatic
    fun layer(baseColor: Int, overlayAlpha: Float, overlayColor: Int): Int =
        MaterialColors.layer(baseColor, overlayColor, overlayAlpha)

    /** Vertical link of a constrained child's [from] side to [to], [margin] away (ConstraintLayout's HorizontalAnchorable.linkTo; the int is the compiler's default mask). */
    @JvmStatic
    fun linkTo(from: HorizontalAnchorable, to: HorizontalAnchor, margin: Dp, defaults: Int) = from.linkTo(to, margin)

    /** The same with the margin in dp as a plain number. */
    @JvmStatic
    fun linkTo(from: HorizontalAnchorable, to: HorizontalAnchor, margin: Float, defaults: Int) = from.linkTo(to, margin.dp)
}
