package app.toolbar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import section.SectionToolbar as RowScrollWatcher

/** The scroll watcher under a Pinot row of cards (the same as section.SectionToolbar, as the row section names it). */
object SectionToolbar {
    @Composable
    fun toolbar(input: InputCallbacks, section: ServerElementSectionData, listState: LazyListState, threshold: Int) =
        RowScrollWatcher.Content(input, section, listState, threshold)
}
