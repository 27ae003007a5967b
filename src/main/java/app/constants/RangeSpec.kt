package app.constants

/** How many entities a game-detail section returns: a [SectionFilter]'s pagination. */
typealias RangeSpec = Pagination
