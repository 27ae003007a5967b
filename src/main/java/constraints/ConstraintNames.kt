package constraints

import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.VerticalAnchorable

/** The games-menu tiles' constraint layout under the names the tile reads it by (see layout.PlaceholderLayoutState). */
typealias ProvisionTask = layout.PlaceholderLayoutState

/** A child's constrain scope (see layout.MeasureScope). */
typealias SlotConstraints = layout.MeasureScope

/** Horizontal links of a constrained child (ConstraintLayout's VerticalAnchorable.linkTo). */
object SignatureLayers {
    @JvmStatic
    fun linkTo(from: VerticalAnchorable, to: VerticalAnchor) = from.linkTo(to)
}
