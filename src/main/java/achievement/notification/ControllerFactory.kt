/*
 * Supplies a fresh AchievementNotificationController on every call, each built on the host's
 * store.
 */
package achievement.notification

internal class ControllerFactory(
    private val host: DialogController,
) : () -> AchievementNotificationController {
    override fun invoke(): AchievementNotificationController =
        AchievementNotificationController(host.store)
}
