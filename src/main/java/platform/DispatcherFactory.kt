package platform

import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.ResponseDelivery
import com.netflix.android.volley.NetworkDispatcher
import java.util.concurrent.BlockingQueue

/** Makes the request queue's network threads, each named. */
open class DispatcherFactory {
    open fun a(
        queue: BlockingQueue<com.android.volley.Request<*>>,
        network: Network,
        cache: Cache,
        delivery: ResponseDelivery,
        name: String,
    ): NetworkDispatcher = NetworkDispatcher(queue, network, cache, delivery).also { it.name = name }
}
