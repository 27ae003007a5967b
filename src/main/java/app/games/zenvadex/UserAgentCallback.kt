package app.games.zenvadex

import app.agent.AccountListener
import app.zenvadex.ZenvaDexRepository
import app.alrenex.ZenvaDexSync
import app.alrenex.SyncStateListener
import app.session.RemoteSyncTask
import zenvadex.sync.ZenvaDexContinuation
import zenvadex.sync.NetworkSyncCallback
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserAgentCallback(private val session: RemoteSyncTask) : AccountListener {
    companion object {
        var logTag = AgentReadyListener2.decode("")
        var connectedMessage = AgentReadyListener2.decode("")
        var uninitializedName = AgentReadyListener2.decode("")
        var startLabel = AgentReadyListener2.decode("")
        var readyMessage = AgentReadyListener2.decode("")
        var statusPrefix = AgentReadyListener2.decode("")
    }

    override fun onFailure(status: Status) {
        Log.error(logTag, statusPrefix + status)
    }

    override fun onUserAgentAvailable(userAgent: UserAgent) {
        Log.debug(logTag,connectedMessage)
        session.agentOrStore = userAgent

        val syncService=(session.ownerOrScope as ZenvaDexSync)
        syncService.userAgent=userAgent
        syncService.serviceClient=(session.resource as ZenvaDexRepository)
        syncService.zenvaDexRepository.also {
            it.userAgent=userAgent
            it.serviceClient=(session.resource as ZenvaDexRepository)}.let {
            val agent=it.requireUserAgent()
            if(it.listener==null){
                Log.debug(ZenvaDexContinuation.xorDecode(""),"${ZenvaDexContinuation.xorDecode("")}${agent.isUserLoggedIn()}")
                it.startedAt=SystemClock.elapsedRealtime()
                NetworkSyncCallback(it,agent).also { callback ->
                    it.listener=callback
                    val builder=NetworkRequest.Builder()
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                   (it.context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager)
                        .registerNetworkCallback(builder.build(), callback)
                }
            }
        }
        syncService.observer.also {
            it.scopeOrAgent=userAgent
            it.resource=syncService.requestQueue
            it.agentOrStore=syncService.scheduler
        }.let {session->
            val listener=SyncStateListener(session)
            (session.scopeOrAgent as UserAgent?
                ?: throw UninitializedPropertyAccessException("lateinit property $uninitializedName has not been initialized"))
                .addListener(listener)
            session.start(startLabel)
        }
        Log.debug(logTag,readyMessage)
        (session.scopeOrAgent as CoroutineScope).launch {
            SessionConnectJob(session).run()
        }
    }
}
