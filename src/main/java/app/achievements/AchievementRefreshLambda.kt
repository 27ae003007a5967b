/*
 * Holds a profile guid and a repository, and when invoked syncs that profile's achievements
 * through the agent shared on AchievementRepository, using the repository's context, database and
 * client.
 */
package app.achievements

import b6.K_2

class AchievementRefreshLambda(
    private val guid: String,
    private val repository: AchievementRepository,
) {
    /** The shrinker's form with the coroutine's continuation slot. */
    constructor(guid: String, repository: AchievementRepository, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(guid, repository)

    companion object {
        val DEFAULT_MESSAGE: String = StringDecoder.decodeString("")
    }
    /**
     * The scope argument is not used; the call only forwards the stored values to the agent.
     */
    suspend operator fun invoke(scope: K_2) {
        AchievementRepository.agent.syncAchievements(
            guid,
            repository.context,
            repository.database,
            repository.client,
        )
    }
}
