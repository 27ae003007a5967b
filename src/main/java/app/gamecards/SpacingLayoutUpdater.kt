/*
 * Applies the same links as SizeLayoutUpdater, placing the top 5dp below the given spec's bottom
 * and binding the start and end to the parent, but adds no fill size task.
 */
package app.gamecards

import androidx.compose.ui.unit.dp
import layout.MeasureScope
import layout.PlaceholderSpec
import theme.ThemeColors

class SpacingLayoutUpdater(val state: PlaceholderSpec) : (MeasureScope) -> Unit {

  override fun invoke(scope: MeasureScope) {
    scope.run {
      ThemeColors.linkTo(topAnchor, state.bottomAnchor, 5.dp, 4)
      MeasureScope.linkTo(this, parent.startAnchor, parent.endAnchor, 124)
    }
  }

  companion object {
    @JvmField var parameterName: String = StringDecoder.decode("")
  }
}
