package com.netflix.cl

import org.json.JSONObject

/**
 * Receives the serialized client-logging events from the [Logger] (the client-logging agent's
 * session controller batches, stores and uploads them). [priority] events are to be sent without
 * waiting for the next batch.
 */
interface EventSender {
    fun sendEvent(event: JSONObject, priority: Boolean)
}
