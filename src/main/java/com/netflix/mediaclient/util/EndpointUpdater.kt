package com.netflix.mediaclient.util

import java.net.URL

/** The MSL endpoint a bootstrap response told the client to use from now on. */
object EndpointUpdater {
    @JvmStatic
    @Volatile
    var endpoint: String? = null
        private set

    /** Takes [value] as the new endpoint; a value that is not a URL is refused. */
    @JvmStatic
    fun update(value: String) {
        URL(value)
        endpoint = value
    }
}
