package results

/** The mapped entries answer the page loaders read (status and page). */
typealias EntriesResult = app.leaderboard.model.EntriesResult
