/*
 * Suspends while the player access manager reloads access under the decoded reload name.
 */
package app.playeraccess

private val stateErrorText = AchievementSyncRepository.decode("")

private val reloadName = AchievementSyncRepository.decode("")

internal suspend fun loadSuspendLambda(
    playerAccessManager: PlayerAccessManager
) {
    val name = reloadName
    playerAccessManager.reloadAccess(name)
}
