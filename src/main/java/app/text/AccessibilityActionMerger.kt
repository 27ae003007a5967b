/*
 * Merges two accessibility actions, taking the parent's label and action where present and
 * otherwise the other's.
 */
package app.text

import androidx.compose.ui.semantics.AccessibilityAction

object AccessibilityActionMerger :
    (AccessibilityAction<*>?, AccessibilityAction<*>) -> AccessibilityAction<*> {
    override fun invoke(
        parent: AccessibilityAction<*>?,
        other: AccessibilityAction<*>
    ): AccessibilityAction<*> {
        // Label and action fall back separately, so a result can mix the parent's action with the
        // other's label.
        val label = parent?.label ?: other.label
        val action = parent?.action ?: other.action
        return AccessibilityAction(label, action)
    }
}
