package app.pages

/**
 * A Pinot element that lays out a part of a page (the page itself or one of its sections):
 * [content] is its [app.json2.PageDataWrapper], the metadata that says whether it is gated.
 */
interface PageElement {
    fun content(): Any?
}
