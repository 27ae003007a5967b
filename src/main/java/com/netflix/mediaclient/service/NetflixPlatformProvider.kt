package com.netflix.mediaclient.service

import app.agent.BaseAgent
import com.netflix.nfgsdk.internal.GameAppContext
import java.util.UUID

/**
 * Makes the one NetflixPlatform of the process and keeps the id of the current gameplay session
 * (a random UUID per process), which the SDK's client-logging events carry.
 */
object NetflixPlatformProvider {
    /** For Kotlin callers that name the instance the way Java does. */
    val INSTANCE: NetflixPlatformProvider
        get() = this

    @Volatile
    private var platform: NetflixPlatform? = null

    private val sessionId: String = UUID.randomUUID().toString()

    val netflixPlatform: NetflixPlatform?
        @JvmName("netflixPlatform") get() = platform

    val gamePlaySessionId: String
        @JvmName("gamePlaySessionId") get() = sessionId

    @JvmStatic
    fun getNetflixPlatform(): NetflixPlatform? = platform

    @JvmStatic
    fun getGamePlaySessionId(): String = sessionId

    @JvmStatic
    fun getOrCreateNetflixPlatform(gameAppContext: GameAppContext): NetflixPlatform {
        platform?.let { return it }
        val created = synchronized(this) {
            platform?.let { return it }
            NetflixPlatform(gameAppContext).also { platform = it }
        }
        created.start()
        return created
    }

    /** Tells listener when the platform's agent of the given type is ready (or failed). */
    @JvmStatic
    fun registerAgentReadyListener(type: Class<*>, listener: AgentReadyListener) {
        val agent = platform?.agentProvider?.getAgent(type)
        if (agent is BaseAgent) {
            agent.addListener(listener)
        } else {
            listener.onFailed()
        }
    }
}
