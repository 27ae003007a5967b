package queries

import app.constants.SectionFilter
import app.constants.SectionKind
import app.json2.SectionCatalog
import app.json2.SectionConfig
import app.json2.SectionId
import app.json2.SectionItem
import app.json2.SectionPage
import app.json2.PageDataWrapper
import com.netflix.depp.impl.pinot.model.DiscoveryPage
import com.netflix.depp.impl.pinot.model.EntityConnection
import com.netflix.depp.impl.pinot.model.PageInfo
import com.netflix.depp.impl.pinot.model.SectionConnection
import com.netflix.depp.impl.pinot.model.SectionConnectionNode
import com.netflix.depp.impl.pinot.model.SectionEdge
import com.netflix.depp.impl.pinot.model.SectionItems
import com.netflix.depp.impl.pinot.model.SectionNode
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import discovery.model.Action
import discovery.model.ActionPayload
import discovery.model.Actions
import discovery.model.Command
import discovery.model.GameDetails
import discovery.model.GameInfo
import discovery.model.GameItem
import discovery.model.GameNode
import discovery.model.Link
import discovery.model.Text
import discovery.model.Tracking
import section.ProgressContinuation

/**
 * The discovery landing page query: the sections of the menu page [path] after [after] (null: its
 * first sections), each with its first games, with the device's section filters.
 */
class DiscoveryPageQuery(
    val path: String?,
    val after: String?,
    val primary: SectionFilter,
    val tertiary: SectionFilter,
) : JsonQuery<DiscoveryPageQuery.Data>(OPERATION_NAME, DOCUMENT) {
    data class Data(val page: DiscoveryPage?) : com.apollographql.apollo3.api.Query.Data

    override fun variables(): Map<String, Any?> = mapOf("path" to path, "after" to after, "primary" to primary, "tertiary" to tertiary)

    override fun read(data: Map<*, *>): Data = Data(data.jMap("discoveryPage")?.let(DiscoveryJson::pageOf))

    override fun write(data: Data): Map<String, Any?> = mapOf("discoveryPage" to data.page?.let { mapOf("id" to it.id) })

    companion object {
        const val OPERATION_NAME = "DiscoveryPage"
        const val DOCUMENT = "query DiscoveryPage(\$path: String, \$after: String, \$primary: SectionFilter, \$tertiary: SectionFilter) " +
            "{ discoveryPage(path: \$path, after: \$after, primary: \$primary, tertiary: \$tertiary) { id endCursor sections { id row kind title header { title subtitle background } gated restricted endCursor " +
            "games { id title imageUrl link actionType trackId } } } }"
    }
}

/** The next games of section [sectionId] after [after] (the discovery section's "more games"). */
class DiscoverySectionItemsQuery(
    val sectionId: String,
    val after: String?,
    val tertiary: SectionFilter,
) : JsonQuery<DiscoverySectionItemsQuery.Data>(OPERATION_NAME, DOCUMENT) {
    data class Data(val items: SectionItems?) : com.apollographql.apollo3.api.Query.Data

    override fun variables(): Map<String, Any?> = mapOf("sectionId" to sectionId, "after" to after, "tertiary" to tertiary)

    override fun read(data: Map<*, *>): Data = Data(data.jMap("sectionItems")?.let(DiscoveryJson::itemsOf))

    override fun write(data: Data): Map<String, Any?> = mapOf("sectionItems" to null)

    companion object {
        const val OPERATION_NAME = "DiscoverySectionItems"
        const val DOCUMENT = "query DiscoverySectionItems(\$sectionId: ID!, \$after: String, \$tertiary: SectionFilter) " +
            "{ sectionItems(id: \$sectionId, after: \$after, tertiary: \$tertiary) { id row kind endCursor page games { id title imageUrl link actionType trackId } } }"
    }
}

/**
 * Reads the discovery answers into the Pinot model: a section's kind ("row", "shelf", "gallery"
 * page by page; "single" the featured game; "primary" a scrolling row, "grid" three cards a row,
 * "list" a list; anything else a plain list), its title block ("header"), a "gated" section is
 * shown only while input is enabled and a "restricted" one has its gate locked.
 */
object DiscoveryJson {
    fun pageOf(map: Map<*, *>): DiscoveryPage {
        val end = map.jString("endCursor")
        return DiscoveryPage(map.jString("id") ?: "", map.jMaps("sections").map(::sectionOf), SectionConnection(PageInfo(end)))
    }

    fun sectionOf(map: Map<*, *>): ServerElementSectionData {
        val id = map.jString("id") ?: ""
        val row = (map["row"] as Number?)?.toInt() ?: 0
        val games = entitiesOf(map, id, row, 0)
        val end = map.jString("endCursor")
        val node = SectionNode(
            map.jString("title"),
            SectionNode.Payload(SectionNode.Details(SectionNode.Info(SectionNode.Flags(map["gated"] as Boolean?)))),
            map.jMap("header")?.let { headerOf(id, it) },
            SectionNode.Paging(end),
        )
        val layout = PageDataWrapper(PageDataWrapper.PageMetadata(PageDataWrapper.PageGate(map["restricted"] == true)))
        return when (map.jString("kind")) {
            "row" -> ServerElementSectionData.RowSectionData(id, row, games, end, null, layout, node)
            "shelf" -> ServerElementSectionData.ShelfSectionData(id, row, games, end, null, layout, node)
            "gallery" -> ServerElementSectionData.GallerySectionData(id, row, games, end, null, layout, node)
            "single" -> ServerElementSectionData.SingleItemSectionData(id, row, gameItemOf(map.jMaps("games").first()), layout, node)
            "primary" -> ServerElementSectionData.PrimarySectionData(id, row, games, layout, node)
            "grid" -> ServerElementSectionData.SecondarySectionData(id, row, games, layout, node)
            "list" -> ServerElementSectionData.TertiarySectionData(id, row, games, layout, node)
            else -> ServerElementSectionData.PlainSectionData(id, row, games, layout, node)
        }
    }

    /** A section's title block: its title, subtitle, and whether its background art is drawn (in both orientations). */
    private fun headerOf(id: String, header: Map<*, *>): SectionCatalog {
        val background = header["background"] == true
        val layouts = listOf(SectionItem(SectionKind.PORTRAIT, background), SectionItem(SectionKind.LANDSCAPE, background))
        return SectionCatalog(id, null, SectionPage(id, header.jString("title"), header.jString("subtitle"), layouts, SectionConfig(SectionId(id))), null)
    }

    fun itemsOf(map: Map<*, *>): SectionItems {
        val id = map.jString("id") ?: ""
        val edge = SectionEdge(
            SectionConnectionNode(
                EntityConnection(
                    PageInfo(map.jString("endCursor")),
                    entitiesOf(map, id, (map["row"] as Number?)?.toInt() ?: 0, (map["page"] as Number?)?.toInt() ?: 0),
                ),
            ),
        )
        return when (map.jString("kind")) {
            "shelf" -> SectionItems(shelfSection = edge)
            "gallery" -> SectionItems(gallerySection = edge)
            else -> SectionItems(rowSection = edge)
        }
    }

    private fun entitiesOf(map: Map<*, *>, sectionId: String, row: Int, page: Int): List<ServerElementEntityData> =
        map.jMaps("games").mapIndexed { rank, game ->
            ServerElementEntityData.AppIconEntityData(gameItemOf(game), ProgressContinuation(sectionId, row, page), rank)
        }

    /**
     * A game tile; its action opens the game's link (the action type is the page's hidden one), or
     * for another action type its fallback command, the game's detail page (its id as the target).
     */
    fun gameItemOf(game: Map<*, *>): GameItem = GameItem(
        GameInfo(GameNode(game["id"]?.toString(), GameDetails(Text(game.jString("title")), game.jString("imageUrl")))),
        Actions(
            primaryAction = Action(type = game.jString("actionType") ?: "", payload = ActionPayload(Link(game.jString("link")))),
            fallbackAction = Action(command = Command(game["id"].toString())),
        ),
        (game["trackId"] as Number?)?.let { Tracking(it.toInt(), game["id"].toString()) },
    )
}
