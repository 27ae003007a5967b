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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.discovery.ui.SectionLayout
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.hawkins.consumer.tokens.Token
import element.ElementModel
import text.ThemedText
import theme.TokenColors
import typography.DescriptionTypography

/** A plain card: its art's placeholder and its title; a click hands the entity's id to [InputCallbacks.onClick]. */
@Composable
fun PlainCard(inputs: InputCallbacks, entity: ServerElementEntityData, modifier: Modifier) {
    Column(modifier.widthIn(max = 120.dp).clickable { inputs.onClick(entity.id) }) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).background(TokenColors.color(Token.Color.p1_2)))
        entity.title?.let { ThemedText(Modifier.padding(top = 4.dp), Token.Color.TextPrimary, it, DescriptionTypography) }
    }
}

/**
 * The page renderer: a section goes to the factory registered for its kind, else to
 * [PageSectionRenderer] (which shows it unless its gate is locked while input is disabled). An
 * entity is shown as [card] composes it (by default a plain tile: its art's placeholder and title).
 */
open class PageRendererImpl(
    private val factories: Map<KClass<out ServerElementSectionData>, SectionFactory> = emptyMap(),
    private val defaultFactory: SectionFactory = PageSectionRenderer(),
    private val card: @Composable (InputCallbacks, ServerElementEntityData, Modifier) -> Unit = { inputs, entity, modifier -> PlainCard(inputs, entity, modifier) },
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

    @Composable
    override fun render(inputs: InputCallbacks, element: ElementModel) {
        when (element) {
            is ServerElementEntityData -> renderCard(inputs, element, Modifier)
            is ServerElementSectionData -> SectionLayout.layout(this, inputs, element) {
                LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(element.items.size) { index -> render(inputs, element.items[index]) }
                }
            }
            is PageData -> render(inputs, element, rememberLazyListState())
            else -> {}
        }
    }

    @Composable
    override fun render(inputs: InputCallbacks, element: ElementModel, listState: LazyListState) {
        val sections = when (element) {
            is PageData -> element.sections
            is ServerElementSectionData -> listOf(element)
            else -> emptyList()
        }
        LazyColumn(Modifier.fillMaxWidth(), state = listState) {
            for (section in sections) {
                if (resolveVisibility(inputs, this, section) == PageStatus.ALLOWED) item { render(inputs, section) }
            }
        }
        if (element is PageElement) bindListState(inputs, element, listState)
    }

    /** Composes [entity]'s card (a click hands its id to [InputCallbacks.onClick]). */
    @Composable
    fun renderCard(inputs: InputCallbacks, entity: ServerElementEntityData, modifier: Modifier) = card(inputs, entity, modifier)

    /** The list state last bound for [data] (null: never shown). */
    fun listStateOf(data: PageElement): LazyListState? = listStates[data]
}
