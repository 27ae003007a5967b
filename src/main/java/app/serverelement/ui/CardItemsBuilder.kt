/*
 * Adds a secondary section to a lazy list through MslErrorUtils.addSection, then appends one item
 * that renders the section element only when that call returns NEEDS_SECTION_ITEM.
 */
package app.serverelement.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.pinot.ui.ComposeRegistry
import app.pinot.ui.ElementRendererImpl
import app.pinot.ui.PageRenderer
import app.pinot.ui.PageStatus
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.SecondarySectionData

class CardItemsBuilder(
    private val pageRenderer: PageRenderer,
    private val inputCallbacks: InputCallbacks,
    private val sectionData: SecondarySectionData
) :
    Function1<LazyListScope, Unit> {
    /**
     * Because it is a Function1<LazyListScope, Unit>, an instance can be passed wherever lazy list
     * content is expected.
     */
    override fun invoke(scope: LazyListScope) {
        val status = MslErrorUtils.addSection(scope, pageRenderer, inputCallbacks, sectionData)
        if (status == PageStatus.NEEDS_SECTION_ITEM) {
            scope.item {
                (ComposeRegistry.renderer.value as ElementRendererImpl).renderSectionElement(sectionData, Modifier)
            }
        }
    }
}
