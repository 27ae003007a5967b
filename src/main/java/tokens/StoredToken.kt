package tokens

import org.json.JSONObject

/**
 * An App Check token kept between runs: the raw [token], how long it is valid ([expiresInMillis]) from when it
 * was received ([receivedAtMillis]).
 */
class StoredToken(
    @JvmField val token: String,
    @JvmField val expiresInMillis: Long,
    @JvmField val receivedAtMillis: Long,
) {
    val expiresAtMillis: Long get() = receivedAtMillis + expiresInMillis

    /** The token as it is stored (a JSON object of token, receivedAt and expiresIn). */
    fun serialize(): String =
        JSONObject().put("token", token).put("receivedAt", receivedAtMillis).put("expiresIn", expiresInMillis).toString()

    companion object {
        /** A token stored by [serialize]; null if [raw] is not one. */
        @JvmStatic
        fun fromRaw(raw: String): StoredToken? = try {
            val json = JSONObject(raw)
            StoredToken(json.getString("token"), json.getLong("expiresIn"), json.getLong("receivedAt"))
        } catch (e: org.json.JSONException) {
            null
        }
    }
}
