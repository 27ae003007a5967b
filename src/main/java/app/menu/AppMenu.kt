package app.menu

/** The menu a presenter's callback hears about. */
typealias AppMenu = MenuBuilder
