/*
 * Checks one keyed item against the current list layout and, if visible and not yet recorded,
 * records the key then emits it on the state's flow.
 */
package app.prefetch

import kotlin.math.max

/**
 * Verifica se um item específico está visível (≥ 50 %) e, se ainda não tiver sido prefetchado,
 * emite o key no Flow `prefetchEvents` e o adiciona no conjunto `alreadyPrefetched`.
 */
class VisibleItemPrefetcher(
    private val owner: LazyPrefetchState,
    private val key: String
) {

    suspend fun prefetch() {
        // Recorded keys are skipped.
        if (owner.alreadyPrefetched.contains(key)) return
        // The filter predicate ignores the element, so this keeps all visible items or none, by
        // whether this key is half visible.
        val visibleItems = owner.listState.layoutInfo.visibleItemsInfo
            .let { list ->
                if (owner.visibilityConditions.isNotEmpty()) list.filter { isKeyHalfVisible() } else list
            }
        if (visibleItems.isNotEmpty()) {
            if (visibleItems.any { it.key == key }) {
                owner.alreadyPrefetched.add(key)
                owner.prefetchEvents.emit(key)
            }
        }
    }

    private fun isKeyHalfVisible(): Boolean {
        val layout = owner.listState.layoutInfo
        val itemInfo = layout.visibleItemsInfo.firstOrNull { it.key == key } ?: return false
        val viewportStart = layout.viewportStartOffset
        val viewportEnd = layout.viewportEndOffset

        // Example: offset -30, size 100, viewport 0..500 gives 30 pixels outside, ratio 0.3, 70%
        // visible, true; zero-size items give false.
        val topOutside = max(0, viewportStart - itemInfo.offset)
        val bottomOutside = max(0, itemInfo.offset + itemInfo.size - viewportEnd)
        val outside = topOutside + bottomOutside
        val ratio = outside.toFloat() / itemInfo.size.toFloat()
        val visiblePercentage = 1f - max(0f, ratio)
        return visiblePercentage >= 0.5f
    }
}
