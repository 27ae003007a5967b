package app.constants

/** The entity kinds the game-detail request's sections may hold, in the client's order (a [SectionFilter]'s content types). */
object Direction {
    @JvmField val DESCENDING: ContentType = ContentType.STANDARD
    @JvmField val ASCENDING: ContentType = ContentType.EXTENDED
}
