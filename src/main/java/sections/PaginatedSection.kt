package sections

/**
 * A discovery section whose games load page by page: its id, its index on the page and the cursor
 * after its last loaded game (null: no more games).
 */
interface PaginatedSection {
    val sectionId: String
    val index: Int
    val endCursor: String?
}
