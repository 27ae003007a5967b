/*
 * Holds a lazily built character table for unmasking strings, and a switch that chooses one of
 * four placeholder composables by integer id.
 */
package app.gamecards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.q_2
import app.pinot.ui.shimmerPlaceholder
import app.placeholders.PlaceholderComponents
import app.placeholders.ImageCardComponents

object PlaceholderDispatcher {
  @JvmField var decodeTable: CharArray? = null

  @JvmStatic fun decodeString(s: String): String {
    // The 32767-entry table is built once, on the first call, from a recurrence seeded with 3; an
    // input longer than the table throws an index error.
    if (decodeTable == null) {
      decodeTable =
          CharArray(32767)
              .apply {
                var k = 3
                for (index in this.indices) {
                  k = q_2.e(k, k xor index, 107, 63)
                  this[index] = k.toChar()
                }
              }
    }
    return CharArray(s.length)
        .apply {
          val chars = s.toCharArray()
          for (index in s.indices) {
            this[index] = (chars[index].code xor decodeTable!![index].code).toChar()
          }
        }
        .let { String(it) }
  }

  @Composable
  fun Dispatch(switchId: Int, modifier: Modifier) {
    // Ids 0, 1 and 2 select specific placeholders; every other value, including negatives, falls
    // through to the shimmer poster.
    when (switchId) {
      0 -> GameRowComponents.placeholder(modifier)
      1 -> shimmerPlaceholder(modifier)
      2 -> PlaceholderComponents.ShimmerPlaceholder(modifier)
      else -> ImageCardComponents.ShimmerPoster(modifier)
    }
  }
}
