/*
 * Spans an element between the parent's start and end edges and positions it vertically between
 * the section's bottom and the parent's bottom, with a 2 dp margin.
 */
package app.gamecards

import androidx.compose.ui.unit.dp
import sectionlayout.SectionDrawScope
import sectionlayout.SectionStyle

class GameSectionHeaderLambda(val sectionState: SectionStyle) : (SectionDrawScope) -> Unit {
    override fun invoke(drawScope: SectionDrawScope) {
        SectionDrawScope.linkHorizontally(drawScope, drawScope.parent.start, drawScope.parent.end, 60)
        SectionDrawScope.linkVertically(drawScope, sectionState.bottom, drawScope.parent.bottom, 2.dp)
    }
}
