package app.paging

/** The paging rules of a Pinot section's cards. */
object PagingChecks {
    /** Whether a section continues after the cards it holds: its next page's cursor is set. */
    @JvmStatic
    fun hasNextPage(nextPage: String?): Boolean = !nextPage.isNullOrEmpty()
}
