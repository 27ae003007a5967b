/*
 * Decides whether page sections are allowed or restricted and draws page elements in a lazy,
 * full-width column. Build calls go to resolveSectionVisibility, which asks the host renderer
 * about each section of a PageData. Render calls remember a list state, fill the column through a
 * list builder, and then hand that state to the renderer. The host passed to
 * resolveSectionVisibility for PageData, and to renderSectionList, must be a PageRenderer.
 */
package app.ui.lazy

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import app.pinot.ui.PageRenderer
import app.json2.PageDataWrapper
import app.pages.PageElement
import app.state.SectionState
import app.agent.SectionFactory
import app.agent.PageHost
import app.agent.ElementModel
import app.agent.PageStatus

/**
 * Resolves the state of page sections and renders page elements in a lazy column.
 */
class PageSectionRenderer : SectionFactory {

    companion object {
        /**
         * Resolves the state of [data].
         *
         * A [PageData] is [PageStatus.RESTRICTED] as soon as one of its sections is. Otherwise
         * the element is [PageStatus.RESTRICTED] when its gate is locked and
         * [InputCallbacks.enabled] is off, and [PageStatus.ALLOWED] in every other case.
         */
        @JvmStatic
        fun resolveSectionVisibility(
            host: PageHost,
            inputs: InputCallbacks,
            data: PageElement,
            scope: LazyListScope,
            modifier: Modifier.Companion
        ): SectionState = when {
            // any stops at the first restricted section. A PageData with no restricted section
            // falls through to the gate check on its own metadata.
            data is PageData &&
                data.sections.any { s ->
                    (host as PageRenderer).resolveVisibility(
                        inputs, scope, s
                    ) == PageStatus.RESTRICTED
                } -> PageStatus.RESTRICTED
            else -> {
                // content() must be a PageDataWrapper. Missing metadata or a missing gate counts
                // as no gate, which gives ALLOWED.
                val meta = (data.content() as PageDataWrapper).metadata
                val gate = meta?.gate
                when {
                    gate == null || !gate.locked || inputs.enabled -> PageStatus.ALLOWED
                    else -> PageStatus.RESTRICTED
                }
            }
        }
    }

    /**
     * Casts the server section data to PageElement and delegates, so section state always comes
     * from resolveSectionVisibility.
     */
    override fun buildSectionItem(
        host: PageRenderer,
        inputs: InputCallbacks,
        data: ServerElementSectionData,
        scope: LazyListScope,
        modifier: Modifier.Companion
    ): SectionState =
        resolveSectionVisibility(
            host,
            inputs,
            data as PageElement,
            scope,
            modifier
        )

    /**
     * Casts the element to PageElement and draws it through renderSectionList.
     */
    @Composable
    override fun renderSectionItem(
        host: PageHost,
        inputs: InputCallbacks,
        element: ElementModel,
        modifier: Modifier
    ) = renderSectionList(
        host,
        inputs,
        element as PageElement,
        modifier
    )

    @Composable
    fun renderSectionList(
        host: PageHost,
        inputs: InputCallbacks,
        data: PageElement,
        modifier: Modifier
    ) {
        // The remembered state keeps the scroll position across recompositions. The column and the
        // host binding below share this same instance.
        val h = rememberLazyListState()

        // ElementListBuilder receives this renderer, the host, the inputs and the data, and emits
        // the column's items. The state is bound to the host only after the column is declared.
        LazyColumn(modifier = Modifier.fillMaxWidth(), state = h, content = ElementListBuilder(this, host, inputs, data, 0))
        (host as PageRenderer).bindListState(inputs, data, h)
    }

    // Like renderSectionList, but applies the given modifier and uses [values] as the
    // list's content padding.
    @Composable
    fun renderPageWithPadding(
        renderer: PageRenderer,
        inputs: InputCallbacks,
        data: PageData,
        values: PaddingValues,
        modifier: Modifier
    ) {

        val h = rememberLazyListState()

        // PageListBuilder fills this list instead of ElementListBuilder. No cast is needed here
        // because the renderer parameter is already a PageRenderer.
        LazyColumn(modifier = modifier.fillMaxWidth(), state = h, contentPadding = values, content = PageListBuilder(this, renderer, inputs, data, 0))
        renderer.bindListState(inputs, data, h)
    }
}
