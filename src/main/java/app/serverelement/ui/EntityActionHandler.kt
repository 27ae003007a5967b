package app.serverelement.ui

import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What happens when a card of a Pinot section has come into view (its prefetch key was emitted):
 * the page's input callbacks are handed the card's key and entity, to load what opening it needs.
 */
class EntityActionHandler(
    private val scope: CoroutineScope,
    private val inputCallbacks: InputCallbacks,
    private val entity: ServerElementEntityData,
) : (String) -> Unit {
    override fun invoke(key: String) {
        scope.launch { inputCallbacks.onLongClick(key, entity) }
    }
}
