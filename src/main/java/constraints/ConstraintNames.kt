package constraints

import layout.Anchor
import layout.MeasureScope

/** The games-menu tiles' constraint layout under the names the tile reads it by (see layout.PlaceholderLayoutState). */
typealias ProvisionTask = layout.PlaceholderLayoutState

/** A child's constrain scope (see layout.MeasureScope). */
typealias SlotConstraints = layout.MeasureScope

/** Horizontal links of a constrained child. */
object SignatureLayers {
    /** Links the child's [from] side to [to]. */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor) = MeasureScope.link(from, to)
}
