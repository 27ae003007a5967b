/*
 * Reacts when the platform supplies a UserAgent by wiring it into AchievementsService, along with
 * the SdkAgent's repository and GraphQL config. When the context's receiver setting allows it, one
 * AchievementBroadcastReceiver is registered for two intent actions. The service fields are
 * assigned before registration, so broadcasts reaching the receiver find them set. onFailure only
 * logs the status.
 */
package app.achievements3

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.agent.AccountListener
import app.agent.AgentProvider
import app.agent.AgentRegistry
import app.agent.SdkAgent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ContextUtils

class UserSessionListener(val service: AchievementsService) : AccountListener {
    override fun onUserAgentAvailable(userAgent: UserAgent) {
        Log.debug(logTag, startMessage)
        service.userAgent = userAgent
        val agentProvider: AgentProvider = service.platform.agentContainer
        // The cast to AgentRegistry throws ClassCastException for any other AgentProvider, and a
        // null lookup result makes the following as SdkAgent cast throw.
        val agent: Agent? = (agentProvider as AgentRegistry).agent(agentKey, SdkAgent::class.java)

        (agent as SdkAgent).apply {
            // Both service fields come from the same configStore.
            service.api = configStore.repository
            service.gameConfig = configStore.graphQl
        }

        val context: Context = service.context
        // When this check is false, registration is skipped, but the service setup above still
        // happens.
        if (ContextUtils.isReceiverEnabled(context)) {
            Log.info(SyncContinuation.decode(""), SyncContinuation.decode(""))
            val firstFilter = IntentFilter(SyncContinuation.decode(""))
            val secondFilter = IntentFilter(SyncContinuation.decode(""))
            // One receiver instance handles both actions.
            val receiver = AchievementBroadcastReceiver(service)
            // Android 13 and later take an export flag here; RECEIVER_EXPORTED lets broadcasts
            // from other apps reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, firstFilter, Context.RECEIVER_EXPORTED)
                context.registerReceiver(receiver, secondFilter, Context.RECEIVER_EXPORTED)
            } else {
                // Older versions take no flag; a null permission and a null handler mean any
                // sender is accepted and delivery happens on the main thread.
                context.registerReceiver(receiver, firstFilter, null, null)
                context.registerReceiver(receiver, secondFilter, null, null)
            }
        }

        // Logged whether or not the receiver was registered.
        Log.debug(logTag, endMessage)
    }

    override fun onFailure(status: Status) {
        // Leaves the service fields untouched, so they keep whatever values they had before.
        Log.error(logTag, "$statusMessagePrefix$status")
    }

    companion object {
        @JvmField
        var agentKey: String = SyncContinuation.decode("")

        @JvmField
        var logTag: String = SyncContinuation.decode("")

        @JvmField
        var startMessage: String = SyncContinuation.decode("")

        @JvmField
        var endMessage: String = SyncContinuation.decode("")

        @JvmField
        var statusMessagePrefix: String = SyncContinuation.decode("")
    }
}
