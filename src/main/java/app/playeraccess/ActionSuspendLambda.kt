/*
 * Triggers an update on the player access manager's config provider.
 */
package app.playeraccess

private val classInitText = AchievementSyncRepository.decode("")

internal fun actionSuspendLambda(
    playerAccessManager: PlayerAccessManager
) {
    playerAccessManager.configProvider.update()
}
