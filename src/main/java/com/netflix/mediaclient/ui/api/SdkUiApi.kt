package com.netflix.mediaclient.ui.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * Opens the SDK's screens for the flows the player-access check and the achievements API finish
 * with: sign-in, profile gate, games menu, the access error, the achievements panel, and the handle
 * screen the suggested-handle manager opens for a profile that must be given a handle. The screens
 * (SdkAuthActivity, the menu, ...) register themselves with [register]; a flow opens the registered
 * screen as a new task (or starts it as registered), with the flow's arguments as extras, and tells the game's listeners that
 * the SDK's UI is shown. A flow without a registered screen is only recorded.
 */
class SdkUiApi(private val context: Context, private val registry: GameAppContext.PlayerAccessRegistry) {

    enum class Flow { LOGIN, PROFILE_GATE, HOME_MENU, ACCESS_ERROR, ACHIEVEMENTS_PANEL, SET_HANDLE }

    private val screens = java.util.concurrent.ConcurrentHashMap<Flow, (Intent) -> Unit>()

    /** The last flow asked for and the intent it opened (or would have opened). */
    @Volatile var lastFlow: Flow? = null
        private set
    @Volatile var lastIntent: Intent? = null
        private set

    fun register(flow: Flow, screen: Class<out Activity>) = register(flow) { intent ->
        context.startActivity(intent.setClass(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Registers how a flow's screen starts (it is given the flow's intent with its arguments). */
    fun register(flow: Flow, start: (Intent) -> Unit) {
        screens[flow] = start
    }

    fun completeLoginPasswordUIFlow() = open(Flow.LOGIN, Intent())

    fun completeShowProfileGateFlow(reason: ProfileGateReason) =
        open(Flow.PROFILE_GATE, Intent().putExtra(EXTRA_PROFILE_GATE_REASON, reason.name))

    fun completeShowHomeMenuFlow(destination: String?, type: MenuSettingType) =
        open(Flow.HOME_MENU, Intent().putExtra(EXTRA_MENU_DESTINATION, destination).putExtra(EXTRA_MENU_TYPE, type))

    fun completeCheckPlayerAccessErrorFlow(status: Status) =
        open(Flow.ACCESS_ERROR, Intent().putExtra(EXTRA_STATUS_CODE, status.getStatusCode()?.name))

    /** The game must be updated before the player can sign in: the access error flow with APP_UPDATE_REQUIRED. */
    fun completeOnAppUpdateRequiredFlow() =
        open(Flow.ACCESS_ERROR, Intent().putExtra(EXTRA_STATUS_CODE, com.netflix.mediaclient.StatusCode.APP_UPDATE_REQUIRED.name))

    fun completeShowAchievementsPanelFlow() = open(Flow.ACHIEVEMENTS_PANEL, Intent())

    /** The current profile must be given a handle: the handle screen. */
    fun completeSetHandleFlow() = open(Flow.SET_HANDLE, Intent())

    /** Whether the achievement manager started the unlock notifications (once an activity was on screen). */
    @Volatile var achievementNotificationsStarted = false
        private set
    /** How the notifications start: by default the achievement unlock banners over the game's activities. */
    @Volatile private var achievementNotificationStarter: (() -> Unit)? = { achievement.notification.DialogController.start(context, this) }

    /** The unlock-notification controller registers how it starts; it runs at once if the start was asked before. */
    fun onAchievementNotificationsStart(starter: () -> Unit) {
        achievementNotificationStarter = starter
        if (achievementNotificationsStarted) starter()
    }

    /** Starts the achievement unlock notifications (the registered starter runs once). */
    fun startAchievementNotifications() {
        if (achievementNotificationsStarted) return
        achievementNotificationsStarted = true
        achievementNotificationStarter?.invoke()
    }

    private fun open(flow: Flow, intent: Intent): Boolean {
        lastFlow = flow
        lastIntent = intent
        val start = screens[flow]
        if (start == null) {
            Log.w(TAG, TAG + flow)
            return false
        }
        start(intent)
        registry.listeners.forEach { it.onNetflixUiShown() }
        return true
    }

    companion object {
        private val TAG = GameAppContext.decodeString("")
        @JvmField val EXTRA_PROFILE_GATE_REASON = GameAppContext.decodeString("") + Flow.PROFILE_GATE
        @JvmField val EXTRA_MENU_DESTINATION = GameAppContext.decodeString("") + Flow.HOME_MENU
        @JvmField val EXTRA_MENU_TYPE = GameAppContext.decodeString("") + MenuSettingType::class.java.simpleName
        @JvmField val EXTRA_STATUS_CODE = GameAppContext.decodeString("") + Flow.ACCESS_ERROR
    }
}
