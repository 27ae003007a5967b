package section

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import app.paging.PagingChecks
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.model.SectionNode
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * What follows a Pinot section's lazy list (the scroll watcher under its cards): once the list
 * shows its last item, with [threshold] items still to come at most, and the section continues
 * (its node's next page), the section's id goes to [InputCallbacks.onClick] so that the page
 * loads the section's next cards. It reports each end once.
 */
object SectionToolbar {
    @Composable
    fun Content(input: InputCallbacks, section: ServerElementSectionData, listState: LazyListState, threshold: Int) {
        val next = (section.data as? SectionNode)?.paging?.nextPage
        if (!PagingChecks.hasNextPage(next)) return
        LaunchedEffect(section.id, next, listState) {
            snapshotFlow {
                val info = listState.layoutInfo
                val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
                info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - threshold
            }.distinctUntilChanged().filter { it }.collect { input.onClick(section.id) }
        }
    }
}
