package com.netflix.android.volley

import com.android.volley.Cache
import com.android.volley.ResponseDelivery
import java.util.concurrent.BlockingQueue

/** The fork's cache thread: the served CacheDispatcher; setting [e] asks it to quit. */
class CacheDispatcher(
    cacheQueue: BlockingQueue<com.android.volley.Request<*>>,
    networkQueue: BlockingQueue<com.android.volley.Request<*>>,
    cache: Cache,
    delivery: ResponseDelivery,
) : com.android.volley.CacheDispatcher(cacheQueue, networkQueue, cache, delivery) {

    @Volatile
    var e: Boolean = false
        set(value) {
            field = value
            if (value) quit()
        }
}
