package app.ui.lazy

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.agent.ElementModel
import app.agent.PageHost
import app.agent.PageStatus
import app.agent.SectionFactory
import app.json2.PageDataWrapper
import app.json2.PageDataWrapper.PageGate
import app.json2.PageDataWrapper.PageMetadata
import app.pinot.ui.PageRenderer
import app.pinot.ui.PageRendererImpl
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.DiscoveryPage
import com.netflix.depp.impl.pinot.model.SectionNode
import app.serverelement.ui.sectionItems
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.PrimarySectionData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.SecondarySectionData
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** At logic level: which sections and pages resolveSectionVisibility shows. */
class PageSectionRendererTest {
    private val scope = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LazyListScope::class.java)) { _, _, _ -> null } as LazyListScope
    private val renderer = PageRendererImpl()
    private val disabled = InputCallbacks(false, {}, { _, _ -> })
    private val enabled = disabled.copy(enabled = true)
    private val locked = PageDataWrapper(PageMetadata(PageGate(locked = true)))

    private fun visibility(data: app.pages.PageElement, inputs: InputCallbacks) =
        PageSectionRenderer.resolveSectionVisibility(renderer, inputs, data, scope, Modifier)

    @Test
    fun aPageIsShownUnlessOneOfItsSectionsIsRestricted() {
        val open = PrimarySectionData("row-1", 0, emptyList())
        val gated = SecondarySectionData("grid-2", 1, emptyList(), layout = locked)
        assertEquals(PageStatus.ALLOWED, visibility(PageData(DiscoveryPage("home"), listOf(open)), disabled))
        assertEquals(PageStatus.RESTRICTED, visibility(PageData(DiscoveryPage("home"), listOf(open, gated)), disabled))
        assertEquals(PageStatus.ALLOWED, visibility(PageData(DiscoveryPage("home"), listOf(open, gated)), enabled))
    }

    @Test
    fun aSectionIsHiddenOnlyWhileItsGateIsLockedAndInputDisabled() {
        assertEquals(PageStatus.RESTRICTED, visibility(SecondarySectionData("s", 0, emptyList(), layout = locked), disabled))
        assertEquals(PageStatus.ALLOWED, visibility(SecondarySectionData("s", 0, emptyList(), layout = locked), enabled))
        val unlocked = PageDataWrapper(PageMetadata(PageGate(locked = false)))
        assertEquals(PageStatus.ALLOWED, visibility(SecondarySectionData("s", 0, emptyList(), layout = unlocked), disabled))
        assertEquals(PageStatus.ALLOWED, visibility(SecondarySectionData("s", 0, emptyList(), layout = PageDataWrapper()), disabled))
    }

    @Test
    fun theFactoryRegisteredForASectionKindDecidesForThatKind() {
        val hideAll = object : SectionFactory {
            override fun buildSectionItem(host: PageRenderer, inputs: InputCallbacks, data: ServerElementSectionData,
                                          scope: LazyListScope, modifier: Modifier.Companion) = PageStatus.RESTRICTED
            @Composable
            override fun renderSectionItem(host: PageHost, inputs: InputCallbacks, element: ElementModel, modifier: Modifier) {}
        }
        val byKind = PageRendererImpl(mapOf(SecondarySectionData::class to hideAll))
        val page = PageData(DiscoveryPage("home"), listOf(PrimarySectionData("row", 0, emptyList())))
        assertEquals(PageStatus.ALLOWED, PageSectionRenderer.resolveSectionVisibility(byKind, enabled, page, scope, Modifier))
        val withGrid = page.copy(sections = page.sections + SecondarySectionData("grid", 1, emptyList()))
        assertEquals(PageStatus.RESTRICTED, PageSectionRenderer.resolveSectionVisibility(byKind, enabled, withGrid, scope, Modifier))
    }

    @Test
    fun aGridSectionIsGatedOnlyWhileItsFlagIsSetAndInputDisabled() {
        fun grid(gated: Boolean?) = SecondarySectionData("grid", 0, emptyList(),
            data = SectionNode("Grid", SectionNode.Payload(SectionNode.Details(SectionNode.Info(SectionNode.Flags(gated))))))
        assertEquals(PageStatus.GATED, scope.sectionItems(renderer, disabled, grid(true)))
        assertEquals(PageStatus.DEFAULT, scope.sectionItems(renderer, enabled, grid(true)))
        assertEquals(PageStatus.DEFAULT, scope.sectionItems(renderer, disabled, grid(false)))
    }
}
