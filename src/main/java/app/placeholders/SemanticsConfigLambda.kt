/*
 * A function object that applies its stored config to a SemanticsPropertyReceiver by passing both
 * to v_2.a.
 */
package app.placeholders

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import y.t_2
import y.v_2

class SemanticsConfigLambda(val config: t_2): (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        v_2.a(receiver, config)
    }
}
