package models

/** The author that AuthorJsonAdapter reads (PairJsonHelper names it here). */
typealias Author = model.Url
