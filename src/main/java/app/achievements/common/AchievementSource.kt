package app.achievements.common

/** How an achievement request to the backend ended (the same outcomes as the game's calls). */
typealias AchievementSource = app.achievements3.AchievementSource
