/*
 * Builds a semantics block that registers an accessibility action under TextKey when the class
 * named by checkClassName can be loaded. The action's handler writes incoming text into the shared
 * state.
 */
package app.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class AccessibilityActionSetter(
    private val state: MutableState<AnnotatedString?>,
) : (SemanticsPropertyReceiver) -> Unit {

    companion object {
        val checkClassName = ConstantProvider.decrypt("")
        val actionLabel = ConstantProvider.decrypt("")
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The class lookup runs once; its result is kept in the shared cachedFlag.
        val available = cachedFlag ?: try {
            Class.forName(checkClassName)
            true.also { cachedFlag = it }
        } catch (e: Throwable) {
            false.also { cachedFlag = it }
        }
        if (available) {
            receiver.set(
                TextKey,
                AccessibilityAction(actionLabel, AnnotatedStringSetter(state))
            )
        }
    }
}
