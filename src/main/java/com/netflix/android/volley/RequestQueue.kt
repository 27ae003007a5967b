package com.netflix.android.volley

import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.ResponseDelivery
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import platform.DispatcherFactory

/**
 * The fork's request queue over the served Volley dispatchers. Its owner starts the threads
 * itself: [j] the cache dispatcher, [i] the network dispatchers that [k] makes, named after [l].
 * [a] adds a request: cacheable ones go through the cache queue [d], the rest straight to the
 * network queue [e].
 */
class RequestQueue @JvmOverloads constructor(
    @JvmField val f: Cache,
    @JvmField val g: Network,
    @JvmField val h: ResponseDelivery,
    @JvmField val k: DispatcherFactory,
    threadPoolSize: Int = DEFAULT_NETWORK_THREAD_POOL_SIZE,
) {
    @JvmField val d = PriorityBlockingQueue<com.android.volley.Request<*>>()
    @JvmField val e = PriorityBlockingQueue<com.android.volley.Request<*>>()
    @JvmField val i: Array<NetworkDispatcher?> = arrayOfNulls(threadPoolSize)
    @JvmField var j: CacheDispatcher? = null
    @JvmField var l: String? = null

    private val sequence = AtomicInteger()

    fun <T> a(request: com.android.volley.Request<T>): com.android.volley.Request<T> {
        request.setSequence(sequence.incrementAndGet())
        request.addMarker("add-to-queue")
        if (request.shouldCache()) d.add(request) else e.add(request)
        return request
    }

    /** Stops the dispatchers. */
    fun stop() {
        j?.e = true
        i.forEach { it?.a() }
    }

    companion object {
        const val DEFAULT_NETWORK_THREAD_POOL_SIZE = 4
    }
}
