package app.achievements.db

object AchievementFilter {

    var marker = 7365

    fun isTracked(status: AchievementStatus): Boolean {
        return AchievementStatus.trackedKeys.contains(status.key)
    }
}
