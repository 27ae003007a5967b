/*
 * Receives broadcasts and, only for an action equal to actionValue, logs it and asks the
 * controller to stop and then reset; a null action or any other action is ignored.
 */
package platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.drm.AppController
import com.netflix.mediaclient.Log

class ActionReceiver(val controller: AppController) : BroadcastReceiver() {

    companion object {
        val intentArgName = DeepLinkData.decodeString("")
        val actionValue = DeepLinkData.decodeString("")
        val logTag = DeepLinkData.decodeString("")
        val logMsg = DeepLinkData.decodeString("")
        val contextArgName = DeepLinkData.decodeString("")
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        action?.run {
            when(action) {
                actionValue -> {
                    Log.info(logTag, logMsg)
                    // Stop is called before reset on each matching broadcast.
                    controller.handleStop()
                    controller.handleReset()
                }
            }
        }
    }
}
