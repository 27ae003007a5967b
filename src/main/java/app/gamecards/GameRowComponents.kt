/*
 * Builds two game row composables on a constraint-based MultiMeasureLayout: a static placeholder
 * and a clickable tile for one GraphQLGame. Both remember a semantics holder, a layout state and a
 * boolean state across recompositions. They pass these to e_2.u to get a measure policy and a
 * value for the content, then emit the layout with semantics drawn from the holder. They differ
 * only in the click modifier, the semantics adapter, and the content composable, which in the tile
 * also receives the game.
 */
package app.gamecards

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import com.bumptech.glide.e_2
import com.netflix.games.discovery.models.GraphQLGame
import layout.PlaceholderLayoutState
import layout.SemanticsHolder

object GameRowComponents {
  /**
   * Starts at 1173, which is 0x495, so the xor test in gameTile yields zero and its loop is
   * skipped; any other value written here sends gameTile into that loop.
   */
  @JvmField var loopState = 1173
  @JvmField var gameTraceTag: String = StringDecoder.decode("")
  @JvmField var gameParamName: String = StringDecoder.decode("")
  @JvmField var callbackParamName: String = StringDecoder.decode("")
  @JvmField var placeholderTraceTag: String = StringDecoder.decode("")

  /** Placeholder row: a square poster box and two text lines, laid out by constraints. */
  @Composable
  fun placeholder(modifier: Modifier) {
    // remember keeps the same holder, state and flag across recompositions, so the measure policy
    // built from them stays tied to a single layout instance.
    val semanticsHolder = remember { SemanticsHolder() }
    val layoutState = remember { PlaceholderLayoutState() }
    val remeasureRequested = remember { mutableStateOf(false) }
    // The first value of e_2.u's result becomes the layout's measure policy; the second is passed
    // unchanged into the content composable.
    val (policy, _stub) = e_2.u(layoutState, remeasureRequested, semanticsHolder)

    MultiMeasureLayout(
        modifier = modifier.semantics(mergeDescendants = false, properties = {
          PlaceholderSemantics(semanticsHolder).invoke(this)
        }),
        measurePolicy = policy,
        content = { PlaceholderContent(layoutState, _stub) },
    )
  }

  @Composable
  fun gameTile(modifier: Modifier, game: GraphQLGame, onClick: () -> Unit) {
    // Opaque state loop; does nothing while loopState keeps its initial value.
    if ((loopState xor 0x495) != 0) {
      while (true) {
        val current = loopState
        val step = current + 117
        if (step != 40) {
          if (step == 113) {
            loopState = (current + current) shr 92
            break
          }
          val next: Int
          if (step != 299) {
            if (step != 440) {
              continue
            }
            next = ((current shr 9) * 12) xor 0x1247
          } else {
            next = loopState xor 0x5e8
          }
          loopState = next
        }
        while (true) {
          loopState = (loopState + current) % 96 * 98
          loopState = loopState xor 0x5e8
        }
      }
    }
    // Shadows the parameter so the semantics and layout below are built on the clickable modifier.
    val modifier = modifier.clickable(onClick = onClick)
    val semanticsHolder = remember { SemanticsHolder() }
    val layoutState = remember { PlaceholderLayoutState() }
    val remeasureRequested = remember { mutableStateOf(false) }
    val (policy, _stub) = e_2.u(layoutState, remeasureRequested, semanticsHolder)

    MultiMeasureLayout(
        modifier = modifier.semantics(mergeDescendants = false, properties = {
          ChildAdapter(semanticsHolder).invoke(this)
        }),
        measurePolicy = policy,
        content = { ConnectionWatcher(layoutState, _stub, game) },
    )
  }
}
