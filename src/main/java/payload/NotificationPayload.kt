package payload

import com.netflix.cl.model.JsonSerializer
import org.json.JSONObject

/** The game's notification data (JSON text) as a client-logging notification event carries it. */
class NotificationPayload(val json: String) : JsonSerializer {
    override fun toJSONObject(): JSONObject = JSONObject(json)
}
