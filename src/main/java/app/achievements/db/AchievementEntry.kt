package app.achievements.db

/** The stored achievement entry under the package the sync manager imports it from. */
typealias AchievementEntry = com.netflix.games.progression.achievements.db.AchievementEntry
