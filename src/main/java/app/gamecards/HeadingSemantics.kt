/*
 * A semantics block that marks the receiving node as a heading for accessibility services.
 */
package app.gamecards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

object HeadingSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.heading()
    }
}
