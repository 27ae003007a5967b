/*
 * Emits the placeholder's three children: a square poster box and two single-line empty text bars,
 * each constrained by reference inside the shared PlaceholderLayoutState. Before creating
 * references, it clears the state's pending tasks and resets its helper hash, so each
 * recomposition starts from an empty constraint set. The first bar is anchored below the poster
 * and the second below the first. All three share the dark placeholder color and are clipped to
 * shapes from PlaceholderShapes.
 */
package app.gamecards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import app.config.options.ConfigOptionH
import app.text.ThemedText
import com.netflix.nfgsdk.NfgResources
import layout.PlaceholderLayoutState
import references.BuilderHolder

@Composable
fun PlaceholderContent(state: PlaceholderLayoutState, callback: () -> Unit) {
  state.tasks.clear()
  state.helpersHashCode = 0
  // Reuses the references holder stored on the state, creating and storing one only on the first
  // composition.
  val scope = state.references ?: BuilderHolder(state).also { state.references = it }
  val owner = scope.owner as PlaceholderLayoutState
  val poster = owner.createRef()
  val label = owner.createRef()
  val caption = owner.createRef()

  Box(
      modifier =
          PlaceholderLayoutState.constrainAs(Modifier, poster, ChildLayoutApplier)
              .clip(PlaceholderShapes.posterShape)
              .background(colorResource(id = NfgResources.color.lolomo_row_dark_placeholder))
              .aspectRatio(1f))

  val loadFontId = ConfigOptionH.placeholderFont

  // remember keyed on the poster reference builds a new SizeLayoutUpdater only when that reference
  // changes, not on every recomposition.
  ThemedText(
      text = "",
      modifier =
          PlaceholderLayoutState.constrainAs(
                  Modifier, label, remember(poster) { SizeLayoutUpdater(poster) })
              .clip(PlaceholderShapes.lineShape)
              .background(colorResource(id = NfgResources.color.lolomo_row_dark_placeholder)),
      fontId = loadFontId,
      maxLines = 1,
      minLines = 1)

  ThemedText(
      text = "",
      modifier =
          PlaceholderLayoutState.constrainAs(
                  Modifier, caption, remember(label) { SpacingLayoutUpdater(label) })
              .clip(PlaceholderShapes.lineShape)
              .background(colorResource(id = NfgResources.color.lolomo_row_dark_placeholder)),
      fontId = loadFontId,
      maxLines = 1,
      minLines = 1)
}
