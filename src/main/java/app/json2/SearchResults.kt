package app.json2

import app.constants.SectionKind

/**
 * A title's search result (the game-metadata answer): the title and its catalogue card
 * ([catalog]: the page the discovery sections draw, with its title block and the layouts it
 * shows in). A Pinot section's node is one too (com.netflix.depp.impl.pinot.model.SectionNode): its
 * title, and for a section that leads with a title block, that block's catalogue page.
 */
open class SearchResults(open val title: String?, open val catalog: SectionCatalog? = null) {
    override fun equals(other: Any?) = other is SearchResults && other.title == title && other.catalog == catalog
    override fun hashCode() = 31 * (title?.hashCode() ?: 0) + (catalog?.hashCode() ?: 0)
    override fun toString() = "SearchResults(title=$title, catalog=$catalog)"
}

/** A catalogue entry: its id, the page it opens, and the names it is listed under. */
data class SectionCatalog(val id: String, val name: String?, val page: SectionPage?, val listName: String?)

/** A catalogue page: its id, title and subtitle, the layouts it shows in ([items]) and its config. */
data class SectionPage(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val items: List<SectionItem?>?,
    val config: SectionConfig?,
)

/** One layout of a catalogue page: its orientation and whether the page's background art is drawn. */
data class SectionItem(val kind: SectionKind? = null, val showBackground: Boolean = false)

data class SectionConfig(val sectionId: SectionId?)

data class SectionId(val id: String)
