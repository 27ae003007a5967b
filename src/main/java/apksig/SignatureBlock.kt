package apksig

import layout.Anchor
import layout.MeasureScope

/** Horizontal links of a constrained placeholder child. */
object SignatureBlock {
    /** Links the child's [from] side to [to]. */
    @JvmStatic
    fun linkTo(from: Anchor, to: Anchor) = MeasureScope.link(from, to)
}
