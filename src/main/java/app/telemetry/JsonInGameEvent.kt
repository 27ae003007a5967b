/*
 * Wraps a JSONObject payload as an in-game event. Its JSON output is the base event's fields plus
 * every payload key, and a payload key equal to a base key overwrites it, because put replaces
 * existing values.
 */
package app.telemetry

import com.netflix.cl.model.event.discrete.game.inGame.InGameEventBase
import org.json.JSONObject

class JsonInGameEvent(
    val payload: JSONObject,
    val contextType: String,
    sessionId: String?,
) : InGameEventBase(null, sessionId, null, null, null) {

    // Merges the payload's keys into the base event JSON.
    override fun toJSONObject(): JSONObject {
        val jsonObject = super.toJSONObject()
        val keys = payload.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            jsonObject.put(key, payload.get(key))
        }
        return jsonObject
    }

    companion object {
        @JvmField
        val factory = TelemetryEventFactory()
    }
}
