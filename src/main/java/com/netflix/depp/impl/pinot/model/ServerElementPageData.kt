package com.netflix.depp.impl.pinot.model

import app.json2.PageDataWrapper
import app.pages.PageElement
import com.netflix.cl.model.TrackingInfo
import element.ElementModel

/** A server-driven (Pinot) page. */
sealed interface ServerElementPageData : ElementModel, PageElement {

    /**
     * A page: the page node it was loaded from ([page]: its id and the cursor from which more
     * sections load), its sections in the order the server sent them and its layout metadata
     * ([content]). A page of more sections joins the page before it ([PageData] of a page and the
     * page before).
     */
    data class PageData(
        val page: DiscoveryPage,
        val sections: List<ServerElementSectionData>,
        val layout: PageDataWrapper = PageDataWrapper(),
    ) : ServerElementPageData {
        constructor(page: DiscoveryPage) : this(page, page.sections)

        /** [page]'s sections after those of [previous] (null: [page] is the first). */
        constructor(page: DiscoveryPage, previous: PageData?) :
            this(page, previous?.sections.orEmpty() + page.sections, previous?.layout ?: PageDataWrapper())

        override val data: Any? get() = page
        override val trackingInfo: TrackingInfo? get() = null

        fun sections(): List<ServerElementSectionData> = sections

        /** The page's sections (the elements the landing page shows). */
        val elements: List<ServerElementSectionData> get() = sections

        fun elements(): List<ServerElementSectionData> = sections

        override fun content(): Any? = layout
    }
}

/** A page of the discovery landing as the server sends it: its sections and where they end. */
data class DiscoveryPage(
    val id: String,
    val sections: List<ServerElementSectionData> = emptyList(),
    val sectionConnection: SectionConnection? = null,
)

data class SectionConnection(val pageInfo: PageInfo?)
