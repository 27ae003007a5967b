package com.netflix.mediaclient.ui

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetflixActivityStateManager.onCreated(this)
    }

    override fun onDestroy() {
        serviceAgentDialog?.dismiss()
        serviceAgentDialog = null
        NetflixActivityStateManager.onDestroyed(this)
        super.onDestroy()
    }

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
        displayServiceAgentDialog(title, message, getString(android.R.string.ok), action, cancelable)

    /** A dialog with [title] and [message] whose button [okLabel] runs [action]. */
    fun displayServiceAgentDialog(title: String?, message: String?, okLabel: String?, action: () -> Unit, cancelable: Boolean): AlertDialog? =
        displayServiceAgentDialog(title, message, okLabel, Runnable { action() }, null, null, cancelable)
}
