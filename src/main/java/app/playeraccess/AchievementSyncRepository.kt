package app.playeraccess

/** Hidden-string decoder of the player-access package (shrinker-named): hands its input back unchanged. */
object AchievementSyncRepository {
    @JvmStatic
    fun decode(value: String): String = value
}
