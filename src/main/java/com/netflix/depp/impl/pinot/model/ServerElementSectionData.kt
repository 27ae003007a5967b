package com.netflix.depp.impl.pinot.model

import app.json2.PageDataWrapper
import app.pages.PageElement
import com.netflix.cl.model.TrackingInfo
import element.ElementModel
import section.ProgressContinuation
import sections.PaginatedSection

/**
 * The node of a Pinot section as the server sent it: its title, the flags of its details (a
 * [Flags.gated] section is shown only while input is enabled), the title block it leads with
 * ([catalog]: its page's title, subtitle and the orientations whose background art is drawn, see
 * app.discovery.ui.DiscoverySections) and where its cards continue ([paging]).
 */
data class SectionNode(
    override val title: String? = null,
    val payload: Payload? = null,
    override val catalog: app.json2.SectionCatalog? = null,
    val paging: Paging? = null,
) : app.json2.SearchResults(title, catalog) {
    /** The cursor of the section's next page of cards (null: none). */
    data class Paging(val nextPage: String?)

    data class Flags(val gated: Boolean? = null)
    data class Info(val flags: Flags? = null)
    data class Details(val info: Info? = null)
    data class Payload(val details: Details? = null)
}

/**
 * One section of a server-driven (Pinot) page: its id, its row on the page, its entities (cards),
 * its layout metadata ([content], whose gate may be locked) and the node it came from. The kinds
 * are laid out differently: [PrimarySectionData] as a scrolling row, [SecondarySectionData] as a
 * grid of three cards a row, [TertiarySectionData] and [PlainSectionData] as plain lists, and
 * [SingleItemSectionData] as one featured entity.
 */
sealed interface ServerElementSectionData : ElementModel, PageElement {
    val id: String
    val row: Int
    val items: List<ServerElementEntityData>
    val layout: PageDataWrapper
    override val data: SectionNode

    override fun content(): Any? = layout

    /** The section's node (the section layouts read its title and title block). */
    val section: SectionNode get() = data

    /** The section's title as the server sent it (null: the section has no header). */
    val title: String? get() = data.title

    data class PrimarySectionData(
        override val id: String,
        override val row: Int,
        override val items: List<ServerElementEntityData>,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : ServerElementSectionData

    data class SecondarySectionData(
        override val id: String,
        override val row: Int,
        override val items: List<ServerElementEntityData>,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : ServerElementSectionData

    data class TertiarySectionData(
        override val id: String,
        override val row: Int,
        override val items: List<ServerElementEntityData>,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : ServerElementSectionData

    data class PlainSectionData(
        override val id: String,
        override val row: Int,
        override val items: List<ServerElementEntityData>,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : ServerElementSectionData

    /** One featured game (the game the menu was opened over leads the page with one). */
    data class SingleItemSectionData(
        override val id: String,
        override val row: Int,
        val item: discovery.model.GameItem,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : ServerElementSectionData {
        override val items: List<ServerElementEntityData>
            get() = listOf(ServerElementEntityData.AppIconEntityData(item, ProgressContinuation(id, row, 0), 0))
    }

    /**
     * The discovery page's sections whose games load page by page: the games loaded with the page
     * and the pages before the last ([entities]), the last page of games loaded since ([sectionResult])
     * and the cursor after it.
     */
    sealed interface DiscoverySectionData : ServerElementSectionData, PaginatedSection {
        val entities: List<ServerElementEntityData>
        val sectionResult: SectionItems?
        override val sectionId: String get() = id
        override val index: Int get() = row
        override val items: List<ServerElementEntityData> get() = entities + sectionResult?.entities(this).orEmpty()
    }

    /** A row of game tiles. */
    data class RowSectionData(
        override val id: String,
        override val row: Int,
        override val entities: List<ServerElementEntityData>,
        override val endCursor: String? = null,
        override val sectionResult: SectionItems? = null,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : DiscoverySectionData

    /** A shelf of box-art tiles. */
    data class ShelfSectionData(
        override val id: String,
        override val row: Int,
        override val entities: List<ServerElementEntityData>,
        override val endCursor: String? = null,
        override val sectionResult: SectionItems? = null,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : DiscoverySectionData

    /** A gallery of large tiles. */
    data class GallerySectionData(
        override val id: String,
        override val row: Int,
        override val entities: List<ServerElementEntityData>,
        override val endCursor: String? = null,
        override val sectionResult: SectionItems? = null,
        override val layout: PageDataWrapper = PageDataWrapper(),
        override val data: SectionNode = SectionNode(),
        override val trackingInfo: TrackingInfo? = null,
    ) : DiscoverySectionData
}

/** A cursor position of a paged list: where the loaded part ends and whether more follows. */
data class PageInfo(val endCursor: String?, val hasNextPage: Boolean = endCursor != null)

/** One page of a section's games: the games (as the tiles the section shows) and where the page ends. */
data class EntityConnection(val pageInfo: PageInfo?, val entities: List<ServerElementEntityData> = emptyList())

data class SectionConnectionNode(val connection: EntityConnection?)

data class SectionEdge(val node: SectionConnectionNode?)

/**
 * A page of more games of one section, under the kind of section it belongs to (one of the three
 * is set).
 */
data class SectionItems(
    val rowSection: SectionEdge? = null,
    val shelfSection: SectionEdge? = null,
    val gallerySection: SectionEdge? = null,
) {
    /** The games of this page for [section]'s kind. */
    fun entities(section: ServerElementSectionData): List<ServerElementEntityData> = when (section) {
        is ServerElementSectionData.RowSectionData -> rowSection
        is ServerElementSectionData.ShelfSectionData -> shelfSection
        is ServerElementSectionData.GallerySectionData -> gallerySection
        else -> null
    }?.node?.connection?.entities.orEmpty()
}
