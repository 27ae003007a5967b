package recommendations

/** The game-detail page's related games (the answer of the page request, [queries.PageQuery]). */
typealias Recommendations = queries.Recommendations
