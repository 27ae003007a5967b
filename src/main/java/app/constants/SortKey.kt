package app.constants

/**
 * The sections the game-detail request asks for beside the game's own (the leaders and the recent
 * finishers): the same Pinot section values a [SectionFilter] names.
 */
object SortKey {
    @JvmField val TOP: SectionType = SectionType.PRIMARY
    @JvmField val RECENT: SectionType = SectionType.SECONDARY
}
