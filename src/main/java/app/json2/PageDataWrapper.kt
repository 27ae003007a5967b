package app.json2

/**
 * The layout metadata of a server-driven page or section (its [metadata]): a [PageGate] that is
 * [PageGate.locked] keeps the element hidden unless input is enabled (see
 * app.ui.lazy.PageSectionRenderer.resolveSectionVisibility).
 */
data class PageDataWrapper(val metadata: PageMetadata? = null) {
    data class PageMetadata(val gate: PageGate? = null)

    data class PageGate(val locked: Boolean)
}
