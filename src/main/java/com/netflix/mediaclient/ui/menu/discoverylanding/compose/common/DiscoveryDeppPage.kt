package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import android.content.Context
import app.pinot.ui.PageRendererImpl
import app.discovery.ui.SectionLayout
import app.serverelement.ui.CardItemsBuilder
import app.serverelement.ui.renderSection
import app.ui.lazy.PageListBuilder
import app.pinot.ui.shimmerPlaceholder
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import app.agent.PageStatus
import app.ui.lazy.PageSectionRenderer
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.util.testTag
import text.ThemedText
import theme.TokenColors
import typography.DescriptionTypography
import typography.TitleTypography

/**
 * What the discovery page does when the player acts on it (the screen host hands these to the
 * discovery view model): a tile clicked or shown, more sections or more games of a section wanted.
 * [inputEnabled] is the page's InputCallbacks.enabled: while it is off, sections whose gate is
 * locked are hidden (PageSectionRenderer.resolveSectionVisibility).
 */
interface DiscoveryPageActions {
    val inputEnabled: Boolean
    fun onEntityClicked(entity: ServerElementEntityData, context: Context)
    fun onEntityImpression(entity: ServerElementEntityData)
    fun fetchMoreSection(data: PageData)
    fun fetchMoreGamesForSection(section: ServerElementSectionData)
}

/** The discovery page's actions (null: a page that only shows, as in the previews). */
val LocalDiscoveryPageActions = compositionLocalOf<DiscoveryPageActions?> { null }

/** Test tags of the discovery page's parts. */
object DiscoveryPageTags {
    const val PAGE = "discovery.page"
    const val MORE = "discovery.page.more"
    const val LOADING = "discovery.page.loading"
    fun row(id: String) = "discovery.row.$id"
    fun section(id: String) = "discovery.section.$id"
    fun tile(sectionId: String, rank: Int) = "discovery.tile.$sectionId.$rank"
}

/**
 * The discovery landing page (the server-driven "DEPP" page): its sections top to bottom over the
 * brand gradient ([contentColors]), each shown as its kind is laid out (the featured game; rows,
 * shelves and galleries of tiles that load more games as the row scrolls to its end; a grid of
 * three cards a row; plain lists). More sections load when the list reaches its last section.
 */
@Composable
fun DiscoveryDeppPage(
    state: DiscoveryViewState,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    contentColors: List<Color> = emptyList(),
) {
    val brandColors = contentColors
    val data = state.data
    if (data == null) {
        // The first page is loading: shimmering placeholders of its sections.
        if (state.pageLoadingState == LoadingState.LOADING) {
            Column(modifier.testTag(DiscoveryPageTags.LOADING).padding(contentPadding).padding(horizontal = 12.dp)) {
                repeat(3) { shimmerPlaceholder(Modifier) }
            }
        }
        return
    }
    val actions = LocalDiscoveryPageActions.current
    // A row's scroll watcher hands its section's id on when the row reaches its end: its next games load.
    val inputs = InputCallbacks(actions?.inputEnabled ?: false, { id -> data.sections.find { it.id == id }?.let { actions?.fetchMoreGamesForSection(it) } }, { _, _ -> })
    // The Pinot sections' cards are the page's tiles.
    val renderer = PageRendererImpl(card = { _, entity, cardModifier ->
        val (sectionId, rank) = placeOf(entity)
        Tile(sectionId, entity, rank, actions, cardModifier.widthIn(max = 120.dp), 1f)
    })
    // The caller's modifier (its own test tag outermost) goes on a box around the list, so the list keeps the page's tag.
    Box(modifier) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(brandColors.ifEmpty { listOf(Color.Black, Color.Black) })).testTag(DiscoveryPageTags.PAGE),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        data.sections.forEachIndexed { index, section ->
            if (PageSectionRenderer.resolveSectionVisibility(renderer, inputs, section, this, Modifier) != PageStatus.ALLOWED) return@forEachIndexed
            when (section) {
                // A grid (three cards a row) and a scrolling row are the Pinot section renderers' own.
                is ServerElementSectionData.SecondarySectionData -> CardItemsBuilder(renderer, inputs, section).invoke(this)
                is ServerElementSectionData.PrimarySectionData -> item(key = section.id + ":" + index) {
                    Box(Modifier.testTag(DiscoveryPageTags.section(section.id))) { renderer.renderSection(inputs, section) }
                }
                else -> item(key = section.id + ":" + index) {
                    DiscoverySection(renderer, inputs, section, actions)
                }
            }
        }
        // Scrolled to the end of a page that has more sections: the next ones load.
        val endCursor = data.page.sectionConnection?.pageInfo?.endCursor
        if (endCursor != null) {
            // The page's placeholder while its next sections load (unless one of its sections is hidden).
            PageListBuilder(PageSectionRenderer(), renderer, inputs, data, 0).invoke(this)
            item(key = "more:$endCursor") {
                Box(Modifier.fillMaxWidth().padding(1.dp).testTag(DiscoveryPageTags.MORE))
                LaunchedEffect(endCursor) { actions?.fetchMoreSection(data) }
            }
        }
    }
    }
}

/** A section: its title block and title (the Pinot section layout), then its tiles as its kind lays them out. */
@Composable
private fun DiscoverySection(renderer: PageRendererImpl, inputs: InputCallbacks, section: ServerElementSectionData, actions: DiscoveryPageActions?) {
    Column(Modifier.fillMaxWidth().testTag(DiscoveryPageTags.section(section.id))) {
        SectionLayout.layout(renderer, inputs, section) {
        when (section) {
            is ServerElementSectionData.SingleItemSectionData ->
                section.items.firstOrNull()?.let { Tile(section.id, it, 0, actions, Modifier.fillMaxWidth().padding(horizontal = 12.dp), 16f / 9f) }
            is ServerElementSectionData.SecondarySectionData ->
                section.items.chunked(3).forEachIndexed { rowIndex, row ->
                    androidx.compose.foundation.layout.Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEachIndexed { i, entity -> Tile(section.id, entity, rowIndex * 3 + i, actions, Modifier.weight(1f), 2f / 3f) }
                    }
                }
            is ServerElementSectionData.TertiarySectionData, is ServerElementSectionData.PlainSectionData ->
                section.items.forEachIndexed { rank, entity -> Tile(section.id, entity, rank, actions, Modifier.fillMaxWidth().padding(horizontal = 12.dp), 4f) }
            else -> {
                val width: Dp = when (section) {
                    is ServerElementSectionData.GallerySectionData -> 220.dp
                    is ServerElementSectionData.ShelfSectionData -> 100.dp
                    else -> 120.dp
                }
                val more = (section as? ServerElementSectionData.DiscoverySectionData)?.endCursor
                LazyRow(Modifier.testTag(DiscoveryPageTags.row(section.id)), contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    itemsIndexed(section.items) { rank, entity ->
                        Tile(section.id, entity, rank, actions, Modifier.width(width), if (section is ServerElementSectionData.ShelfSectionData) 2f / 3f else 1f)
                        if (rank == section.items.lastIndex && more != null) {
                            LaunchedEffect(more) { actions?.fetchMoreGamesForSection(section) }
                        }
                    }
                }
            }
        }
        }
    }
}

/** A tile: its art (a plain placeholder while art isn't loaded here) and title; shown once it is composed, a click runs its action. */
@Composable
private fun Tile(sectionId: String, entity: ServerElementEntityData, rank: Int, actions: DiscoveryPageActions?, modifier: Modifier, ratio: Float) {
    val context = LocalContext.current
    LaunchedEffect(entity) { actions?.onEntityImpression(entity) }
    Column(modifier.testTag(DiscoveryPageTags.tile(sectionId, rank)).clickable { actions?.onEntityClicked(entity, context) }) {
        Box(Modifier.fillMaxWidth().aspectRatio(ratio).clip(RoundedCornerShape(6.dp)).background(TokenColors.color(Token.Color.p1_2)))
        titleOf(entity)?.let { ThemedText(Modifier.padding(top = 4.dp), Token.Color.TextPrimary, it, DescriptionTypography) }
    }
}

/** The section an entity sits in and its rank there. */
private fun placeOf(entity: ServerElementEntityData): Pair<String, Int> = when (entity) {
    is ServerElementEntityData.PrimaryElementData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
    is ServerElementEntityData.SecondaryElementData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
    is ServerElementEntityData.TertiaryElementData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
    is ServerElementEntityData.AppIconEntityData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
    is ServerElementEntityData.BoxArtEntityData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
    is ServerElementEntityData.AltBoxArtEntityData -> entity.sectionMetadata.sectionId.orEmpty() to entity.rank
}

private fun titleOf(entity: ServerElementEntityData): String? = when (entity) {
    is ServerElementEntityData.AppIconEntityData -> entity.item.gameInfo?.node?.details?.title?.text
    is ServerElementEntityData.BoxArtEntityData -> entity.item.boxArt?.node?.title
    is ServerElementEntityData.AltBoxArtEntityData -> entity.item.altBoxArt?.node?.title
    else -> null
}

