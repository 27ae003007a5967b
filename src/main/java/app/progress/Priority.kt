package app.progress

/** A stored entry's state, under the name the achievements screens' repository uses (its companion has the filters). */
typealias Priority = app.achievements.db.AchievementStatus
