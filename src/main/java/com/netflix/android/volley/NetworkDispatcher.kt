package com.netflix.android.volley

import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.ResponseDelivery
import java.util.concurrent.BlockingQueue

/** The fork's network thread: the served NetworkDispatcher; [a] asks it to quit. */
class NetworkDispatcher(
    queue: BlockingQueue<com.android.volley.Request<*>>,
    network: Network,
    cache: Cache,
    delivery: ResponseDelivery,
) : com.android.volley.NetworkDispatcher(queue, network, cache, delivery) {

    fun a() = quit()
}
