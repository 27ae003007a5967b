/*
 * A constraint block that pins an element's top to its parent's top, with the given offset
 * arguments, and anchors its start and end to the parent's start and end.
 */
package app.gamecards

import anchors.AnchorLinks
import constraints.SlotConstraints
import theme.ThemeColors

object ScreenStateApplier : Function1<SlotConstraints, Unit> {
    override fun invoke(g: SlotConstraints) {
        ThemeColors.linkTo(g.top, g.parent.top, 0f, 6)
        AnchorLinks.linkTo(g.start, g.parent.start)
        AnchorLinks.linkTo(g.end, g.parent.end)
    }
}
