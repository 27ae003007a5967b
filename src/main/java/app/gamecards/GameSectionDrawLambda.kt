/*
 * Places an element 5 dp below the section's bottom anchor and aligns its start edge with the
 * parent's start edge.
 */
package app.gamecards

import anchors.ThemeColors
import androidx.compose.ui.unit.dp
import constraints.SignatureLayers
import sectionlayout.SectionDrawScope
import sectionlayout.SectionStyle

class GameSectionDrawLambda(val sectionState: SectionStyle) : (SectionDrawScope) -> Unit {
    override fun invoke(drawScope: SectionDrawScope) {
        ThemeColors.linkTo(drawScope.top, sectionState.bottom, 5.dp, 4)
        SignatureLayers.linkTo(drawScope.start, drawScope.parent.start)
    }
}
