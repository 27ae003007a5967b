package scopes

/** The scope the stats batch submission names (the one GraphQL scope, app.stats.StatsScope). */
typealias StatsScope = app.stats.StatsScope
