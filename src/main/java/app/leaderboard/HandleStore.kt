package app.leaderboard

import android.util.Log
import app.drm.AppController
import app.network.MultiHandler
import com.netflix.mediaclient.service.NetflixPlatform

/**
 * A grab-bag of the shrunk code: a named logger (logsDebug/debug), a "Name{a, b}" text builder
 * whose values hang in a chain of AppController links from head to tail (first = the value,
 * second = the next link), and the leaderboards' store (its session agent handler and platform).
 */
class HandleStore() {
    @JvmField var name: String = ""
    /** The chain's first link (a placeholder; values start at head.second). */
    @JvmField val head: AppController = AppController()
    /** The chain's last link. */
    @JvmField var tail: Any? = head
    @JvmField var debugEnabled: Boolean = false

    @JvmField var multiHandler: MultiHandler? = null
    @JvmField var platform: NetflixPlatform? = null

    constructor(name: String) : this() {
        this.name = name
    }

    constructor(multiHandler: MultiHandler, platform: NetflixPlatform) : this() {
        this.multiHandler = multiHandler
        this.platform = platform
    }

    /** Adds a value to the text. */
    fun add(value: Any?): HandleStore {
        val link = AppController(value)
        (tail as AppController).second = link
        tail = link
        return this
    }

    fun logsDebug(): Boolean = debugEnabled || Log.isLoggable(name.take(23).ifEmpty { "HandleStore" }, Log.DEBUG)

    fun debug(message: String, error: Throwable?) {
        if (logsDebug()) Log.d(name.take(23).ifEmpty { "HandleStore" }, message, error)
    }

    /** "name{v1, v2}" over the chain's values. */
    override fun toString(): String {
        val out = StringBuilder(32).append(name).append('{')
        var link = head.second as AppController?
        var separator = ""
        while (link != null) {
            out.append(separator).append(link.first)
            separator = ", "
            link = link.second as AppController?
        }
        return out.append('}').toString()
    }

    // Role: a builder of the transport runtime's transport contexts (transport.TransportInfo.builder()).
    @JvmField var backendName: String? = null
    @JvmField var priority: com.google.android.datatransport.Priority = com.google.android.datatransport.Priority.DEFAULT
    @JvmField var extras: ByteArray? = null

    fun setBackendName(name: String?): HandleStore {
        backendName = name
        return this
    }

    /** The transport context with the backend name, priority and extras set so far. */
    fun build(): com.google.android.datatransport.runtime.TransportContext =
        com.google.android.datatransport.runtime.TransportContext.builder()
            .setBackendName(backendName ?: throw IllegalStateException("Missing required properties: backendName"))
            .setPriority(priority)
            .setExtras(extras)
            .build()
}
