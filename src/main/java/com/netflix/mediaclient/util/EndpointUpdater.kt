package com.netflix.mediaclient.util

import java.net.URL

/**
 * The MSL endpoint: the one a bootstrap response told the client to use from now on, else the
 * setting [SERVER_URL_PROPERTY] (system property; the loopback backend stand-in in tests).
 */
object EndpointUpdater {
    const val SERVER_URL_PROPERTY = "civvi.msl.url"

    @JvmStatic
    @Volatile
    var endpoint: String? = null
        private set

    /** The endpoint to use now, or null when neither a response nor the setting named one. */
    @JvmStatic
    fun current(): String? = endpoint ?: System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() }

    /** Takes [value] as the new endpoint; a value that is not a URL is refused. */
    @JvmStatic
    fun update(value: String) {
        URL(value)
        endpoint = value
    }
}
