package app.agent

import app.state.SectionState

/**
 * Whether a page element of a server-driven page is shown: [ALLOWED] elements are rendered,
 * [RESTRICTED] ones (a locked gate, a gated section while input is disabled) are not; a gated
 * section renders its placeholder element instead of its cards. The renderers name the two
 * outcomes differently (Visible/DEFAULT and GATED/NEEDS_SECTION_ITEM): they are these two.
 */
enum class PageStatus : SectionState {
    ALLOWED,
    RESTRICTED;

    companion object {
        @JvmField val Visible = ALLOWED
        @JvmField val DEFAULT = ALLOWED
        @JvmField val GATED = RESTRICTED
        @JvmField val NEEDS_SECTION_ITEM = RESTRICTED
    }
}
