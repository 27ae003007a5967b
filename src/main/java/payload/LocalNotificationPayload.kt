package payload

import org.json.JSONObject

/**
 * The data of a notification the game scheduled on the device: when it is due and its text,
 * read from the game's JSON (missing fields are null).
 */
class LocalNotificationPayload(json: String) {
    private val data = JSONObject(json)

    val scheduledTime: Long? = if (data.has(SCHEDULED_TIME)) data.optLong(SCHEDULED_TIME) else null

    val body: String? = if (data.has(BODY)) data.optString(BODY) else null

    private companion object {
        const val SCHEDULED_TIME = "scheduledTime"
        const val BODY = "body"
    }
}
