/*
 * Semantics lambda that passes its receiver and the stored SemanticsHolder to
 * SemanticsApplier.applySemantics, for use in the placeholder layout's semantics modifier.
 */
package app.gamecards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import layout.SemanticsApplier
import layout.SemanticsHolder

class PlaceholderSemantics(val state: SemanticsHolder) :
    (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) =
      SemanticsApplier.applySemantics(receiver, state)

  companion object {
    @JvmField var receiverName: String = StringDecoder.decode("")
  }
}
