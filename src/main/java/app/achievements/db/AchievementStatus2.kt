package app.achievements.db

/** The delivery state of a stored achievement entry under the name the sync code and AppLaunchReporter use. */
typealias AchievementStatus2 = AchievementStatus
