package models

/** The chapter that ChapterJsonAdapter reads (MultiFieldJsonAdapter names it here). */
typealias Chapter = model.Chapter
