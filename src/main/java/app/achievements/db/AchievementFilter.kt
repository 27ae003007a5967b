package app.achievements.db

object AchievementFilter {

    var marker = 7365

    /** What the achievements screens ask for (app.strings.ItemList's types), and a locked one's progress. */
    enum class Type { IN_PROGRESS, ACHIEVED, LOCKED }

    @JvmField val IN_PROGRESS = Type.IN_PROGRESS
    @JvmField val ACHIEVED = Type.ACHIEVED
    @JvmField val LOCKED = Type.LOCKED

    fun isTracked(status: AchievementStatus): Boolean {
        return AchievementStatus.trackedKeys.contains(status.key)
    }
}
