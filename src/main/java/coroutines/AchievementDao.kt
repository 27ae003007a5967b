package coroutines

/** Shrinker name of kotlinx.coroutines' delay (DelayKt): suspends for the given milliseconds. */
object AchievementDao {
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
