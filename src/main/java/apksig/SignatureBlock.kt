package apksig

import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.VerticalAnchorable

/** Horizontal links of a constrained placeholder child (ConstraintLayout's VerticalAnchorable.linkTo). */
object SignatureBlock {
    @JvmStatic
    fun linkTo(from: VerticalAnchorable, to: VerticalAnchor) = from.linkTo(to)
}
