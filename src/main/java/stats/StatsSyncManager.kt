package stats

/** The stats service the stat-sync tasks work for (the built one: its store, user agent, results). */
typealias StatsSyncManager = app.progression.stats.ContentSource
