/*
 * Places an element 5 dp below the section's bottom anchor and spans it between the parent's start
 * and end edges.
 */
package app.gamecards

import anchors.ThemeColors
import androidx.compose.ui.unit.dp
import sectionlayout.SectionDrawScope
import sectionlayout.SectionStyle

class GameSectionBarLambda(val sectionState: SectionStyle) : (SectionDrawScope) -> Unit {
    override fun invoke(drawScope: SectionDrawScope) {
        ThemeColors.linkTo(drawScope.top, sectionState.bottom, 5.dp, 4)
        SectionDrawScope.linkHorizontally(drawScope, drawScope.parent.start, drawScope.parent.end, 60)
    }
}
