package app.pinot.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import app.agent.SectionFactory
import app.pages.PageElement
import app.ui.lazy.PageSectionRenderer
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import kotlin.reflect.KClass

/**
 * The page renderer: a section goes to the factory registered for its kind, else to
 * [PageSectionRenderer] (which shows it unless its gate is locked while input is disabled).
 */
open class PageRendererImpl(
    private val factories: Map<KClass<out ServerElementSectionData>, SectionFactory> = emptyMap(),
    private val defaultFactory: SectionFactory = PageSectionRenderer(),
) : PageRenderer {
    private val listStates = mutableMapOf<PageElement, LazyListState>()

    override fun resolveVisibility(
        inputs: InputCallbacks,
        scope: LazyListScope,
        section: ServerElementSectionData,
    ): PageStatus {
        val factory = factories[section::class] ?: defaultFactory
        return factory.buildSectionItem(this, inputs, section, scope, Modifier) as? PageStatus ?: PageStatus.RESTRICTED
    }

    override fun bindListState(inputs: InputCallbacks, data: PageElement, state: LazyListState) {
        listStates[data] = state
    }

    /** The list state last bound for [data] (null: never shown). */
    fun listStateOf(data: PageElement): LazyListState? = listStates[data]
}
