/*
 * Constraint block that pins a child's top to its parent's top with zero margin and links the
 * child's start and end to the parent's start and end.
 */
package app.gamecards

import apksig.SignatureBlock
import androidx.compose.ui.unit.dp
import layout.MeasureScope
import theme.ThemeColors

object ChildLayoutApplier : (MeasureScope) -> Unit {
  override fun invoke(scope: MeasureScope) {
    val top = scope.topAnchor
    val parent = scope.parent
    ThemeColors.linkTo(top, parent.topAnchor, 0.dp, 6)
    SignatureBlock.linkTo(scope.startAnchor, parent.startAnchor)
    SignatureBlock.linkTo(scope.endAnchor, parent.endAnchor)
  }
}
