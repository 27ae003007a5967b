package anchors

import androidx.compose.ui.unit.Dp
import layout.Anchor
import layout.MeasureScope

/** Vertical links of a constrained child (the int is the compiler's default mask). */
object ThemeColors {
    /** Links the child's [from] side to [to], [margin] away. */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor, margin: Dp, defaults: Int) = MeasureScope.link(from, to, margin)
}

/** Horizontal links of a constrained child. */
object AnchorLinks {
    /** Links the child's [from] side to [to]. */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor) = MeasureScope.link(from, to)
}
