package app.achievements3

/** Reading the backend's achievement times (app.achievements.common.Lookup). */
typealias AchievementClock = app.achievements.common.Lookup
