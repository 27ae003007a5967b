package com.netflix.nfgsdk.internal.storage

import android.content.Context
import app.agent.AgentContainer
import app.obvira.ObviRaImpl
import app.util.StoreContext
import com.netflix.nfgsdk.internal.PlatformClientContext

/** Which NGP store the process uses: the one the platform made (it registers itself), else one made on demand. */
object StoreRegistry {
    @Volatile
    private var store: NgpStoreApi? = null

    @JvmStatic
    fun register(api: NgpStoreApi) {
        store = api
    }

    @JvmStatic
    fun get(context: Context): NgpStoreApi = synchronized(this) {
        val app = context.applicationContext ?: context
        store?.takeIf { s -> (s as? StoreContext)?.getStoreContext()?.let { it === app } ?: true }
            ?: ObviRaImpl(PlatformClientContext(app), AgentContainer()).also { store = it }
    }
}
