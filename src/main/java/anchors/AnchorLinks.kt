package anchors

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable

/** Vertical links of a constrained child (ConstraintLayout's HorizontalAnchorable.linkTo; the int is the compiler's default mask). */
object ThemeColors {
    @JvmStatic
    fun linkTo(from: HorizontalAnchorable, to: HorizontalAnchor, margin: Dp, defaults: Int) = from.linkTo(to, margin)
}

/** Horizontal links of a constrained child (ConstraintLayout's VerticalAnchorable.linkTo). */
object AnchorLinks {
    @JvmStatic
    fun linkTo(from: VerticalAnchorable, to: VerticalAnchor) = from.linkTo(to)
}
