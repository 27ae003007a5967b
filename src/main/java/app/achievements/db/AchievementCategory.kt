package app.achievements.db

/** The kind of a stored achievement entry (stored by its ordinal): the backend's achievements are DEFAULT. */
enum class AchievementCategory { DEFAULT, HIDDEN }
