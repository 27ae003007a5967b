package app.agent

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pinot.ui.PageRenderer
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/**
 * Builds one kind of Pinot section: [buildSectionItem] adds the section's items to a lazy list
 * and says whether it is shown; [renderSectionItem] composes an element on its own.
 */
interface SectionFactory {
    fun buildSectionItem(
        host: PageRenderer,
        inputs: InputCallbacks,
        data: ServerElementSectionData,
        scope: LazyListScope,
        modifier: Modifier.Companion,
    ): app.state.SectionState

    @Composable
    fun renderSectionItem(host: PageHost, inputs: InputCallbacks, element: ElementModel, modifier: Modifier)
}
