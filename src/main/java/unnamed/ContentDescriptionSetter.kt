/*
 * Semantics block that sets a node's content description and uses an empty string when the
 * description is null.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionSetter(private val description: String?) :
    (SemanticsPropertyReceiver) -> Unit {
    companion object {
        var paramName = OpenAchievementsLambda.decode("")
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.contentDescription = description ?: ""
    }
}
