package com.netflix.mediaclient.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.netflix.cl.model.AppView
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * The base of the SDK's screens: it names itself to [NetflixActivityStateManager] and shows the
 * SDK's service dialogs (errors with their actions).
 */
abstract class NetflixActivity : FragmentActivity() {

    /** The dialog currently shown by [displayServiceAgentDialog], if any. */
    var serviceAgentDialog: AlertDialog? = null
        private set

    /** Which SDK screen this is; null for screens that don't name themselves. */
    open fun getNetflixActivityName(): NetflixActivityStateManager.NetflixActivityName? = null

    /** How this screen's UI flow ends when it finishes; null: the screen tells the game itself. */
    open fun getNetflixActivityResult(): NetflixActivityResult? = null

    /** The client-logging view this screen shows. */
    open fun getUiScreen(): AppView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetflixActivityStateManager.onCreated(this)
    }

    private var renderSessionId: Long? = null

    /** A screen that names its view starts a render navigation-level session when it starts. */
    override fun onStart() {
        super.onStart()
        val view = getUiScreen()
        if (view != null && renderSessionId == null) {
            renderSessionId = com.netflix.cl.Logger.startSession(com.netflix.cl.model.event.session.NavigationLevel(view, null))
        }
    }

    /** The screen's first render ended ([reason]): its render session ends (once). */
    fun endRenderNavigationLevelSession(reason: com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason) {
        val id = renderSessionId ?: return
        renderSessionId = null
        com.netflix.mediaclient.Log.d(GameAppContext.decodeString(""), GameAppContext.decodeString("") + reason)
        com.netflix.cl.Logger.endSession(id)
    }

    override fun onDestroy() {
        serviceAgentDialog?.dismiss()
        serviceAgentDialog = null
        NetflixActivityStateManager.onDestroyed(this)
        if (isFinishing && getNetflixActivityResult() == NetflixActivityResult.EndUiFlow) {
            GameAppContext.from(this).playerAccessRegistry.listeners.forEach { it.onNetflixUiHidden() }
        }
        super.onDestroy()
    }

    /** A one-button dialog: [positiveText] runs [positiveAction]. */
    fun displayServiceAgentDialog(title: String?, message: String?, positiveText: String?, positiveAction: Runnable?, cancelable: Boolean): AlertDialog? =
        displayServiceAgentDialog(title, message, positiveText, positiveAction, null, null, cancelable)

    /**
     * Shows a dialog with [title] and [message]: its positive button ([positiveText]) runs
     * [positiveAction]; a negative button ([negativeText]) is added when given and runs
     * [negativeAction]. Not shown when the activity is finishing.
     */
    fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        positiveText: String?,
        positiveAction: Runnable?,
        negativeText: String?,
        negativeAction: Runnable?,
        cancelable: Boolean,
    ): AlertDialog? {
        if (isFinishing || isDestroyed) return null
        serviceAgentDialog?.dismiss()
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> positiveAction?.run() }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { _, _ -> negativeAction?.run() }
        }
        val dialog = builder.show()
        serviceAgentDialog = dialog
        return dialog
    }

    /** A dialog with [title] and [message] whose OK button runs [action]. */
    fun displayServiceAgentDialog(title: String?, message: String?, action: () -> Unit, cancelable: Boolean): AlertDialog? =
        displayServiceAgentDialog(title, message, getString(android.R.string.ok), Runnable { action() }, cancelable)

    companion object {
        /** The extra that carries the screen's session key (a hidden name). */
        @JvmField
        val EXTRA_SESSION_KEY: String = GameAppContext.decodeString("") + NetflixActivity::class.java.simpleName

        /** Puts the screen's session key (see NetflixActivitySessionKeyGenerator) on [intent]. */
        @JvmStatic
        fun addNetflixActivitySessionKey(intent: Intent, sessionKey: String?) {
            intent.putExtra(EXTRA_SESSION_KEY, sessionKey)
        }
    }
}
