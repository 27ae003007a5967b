package app.pinot.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import app.agent.PageHost
import app.pages.PageElement
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/**
 * Renders a server-driven (Pinot) page: each section goes to the section factory of its kind,
 * which adds the section's items to the page's lazy list and says whether it is shown.
 */
interface PageRenderer : PageHost {
    /** Adds [section]'s items to [scope] and resolves whether it is shown. */
    fun resolveVisibility(inputs: InputCallbacks, scope: LazyListScope, section: ServerElementSectionData): PageStatus

    /** Keeps the list state of the lazy list that shows [data] (its scroll position survives recomposition). */
    fun bindListState(inputs: InputCallbacks, data: PageElement, state: LazyListState)

    /** Composes [element]: an entity as its card, a section as its kind is laid out, a page as its sections. */
    @androidx.compose.runtime.Composable
    fun render(inputs: InputCallbacks, element: element.ElementModel)

    /** Composes [element]'s shown sections (a page's; a section: itself) in a lazy column on [listState]. */
    @androidx.compose.runtime.Composable
    fun render(inputs: InputCallbacks, element: element.ElementModel, listState: LazyListState)
}
