/*
 * Renders a primary section as a horizontally scrolling row of cards inside SectionLayout,
 * followed by a SectionToolbar that shares the row's scroll state. Each card gets a prefetch
 * modifier tied to one LazyPrefetchState built from the row's list state, plus an action handler
 * bound to that item. When the paging data reports another page, the last item is rendered once
 * more as a trailing element followed by a spacer.
 */
package app.serverelement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.discovery.ui.SectionLayout
import app.gamecards.IndexedContentType
import app.gamecards.IndexedKeySelector
import app.json2.EntityInfo
import app.paging.PagingChecks
import app.pinot.ui.ComposeRegistry
import app.pinot.ui.ElementRendererImpl
import app.pinot.ui.PageRenderer
import app.pinot.ui.PageRendererImpl
import app.prefetch.LazyPrefetchState
import app.prefetch.PrefetchModifier
import app.prefetch.PrefetchRequest
import app.toolbar.SectionToolbar
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.PrimarySectionData

@Composable
fun PageRenderer.renderSection(
    inputCallbacks: InputCallbacks,
    sectionData: PrimarySectionData,
) {
    val primarySectionData = sectionData
    val data = primarySectionData.data


    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // A new set is built on every recomposition, but the remember below keeps only the first one.
    val scrollWatcher = setOf(PrefetchRequest())
    // Remembered so the prefetch state survives recomposition and stays paired with lazyListState.
    val state = remember { LazyPrefetchState(lazyListState, scrollWatcher) }

    SectionLayout.layout(this, inputCallbacks, sectionData) {
    run {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 12.dp
                ),
            state = lazyListState,
            contentPadding = PaddingValues(start = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {

            val items = primarySectionData.items
            val keySelector = ConnectionWatcher.instance
            // Keys come from IndexedKeySelector only when ConnectionWatcher.instance is non-null;
            // otherwise the row falls back to positional keys.
            items(
                items.size,
                key = if (keySelector != null) IndexedKeySelector(items, 1, keySelector) else null,
                contentType = IndexedContentType(items, 1)
            ) { index ->
                val item = items[index]
                // The entity id followed by the index, so id "abc" at index 2 gives "abc2" and
                // repeated entities still get distinct keys.
                val key = (item.entity as EntityInfo).id + "" + index
                val handleAction = EntityActionHandler(coroutineScope, inputCallbacks, item)
                val prefetchModifier = Modifier.composed {
                    PrefetchModifier(key, state, handleAction)
                }
                (this@renderSection as PageRendererImpl).renderCard(inputCallbacks, item, prefetchModifier)
            }

            // A null paging block yields a null nextPage, which is passed to
            // PagingChecks.hasNextPage unchanged.
            val nextPage = data.paging?.nextPage

            if (PagingChecks.hasNextPage(nextPage)) {
                val pagingItem =  primarySectionData.items.lastOrNull()
                if(pagingItem != null) {
                    item {
                        (ComposeRegistry.renderer.value as ElementRendererImpl).renderElement(pagingItem, Modifier)
                        Spacer(Modifier.size(16.dp))
                    }
                }
            }
        }
    }
    }

    // Receives the same lazyListState the row uses, so the toolbar and the row share one scroll
    // position.
    SectionToolbar.toolbar(inputCallbacks, primarySectionData, lazyListState, 0)
}
