/*
 * Implements ZenvaDexClient by sending cloud-save read and write events with status received to
 * the shared Logger. Each event carries the session token from the optional GameSessionService and
 * two sizes of a base64 payload: its character count and its decoded byte count, both as Double.
 * The companion's decode builds a key table on first use and reuses it for every later call.
 */
package app.prirorex

import androidx.fragment.app.q_2
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveReadRequest
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveWriteRequest
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import app.gamepad.GameSessionService
import java.util.Base64

class ZenvaDexLogger(val session: GameSessionService?) : ZenvaDexClient {

  /**
   * This is null when no session service was given.
   */
  fun currentSessionId(): String? = session?.getSessionToken()

  fun logRead(type: CloudSaveReadType, key: String?,
              sourceId: String?, storageId: String, slotFormatSpec: String?) {
    // For example, the payload "AAAA" gives 4.0 here and a decoded length of 3.0.
    val encodedLength = slotFormatSpec?.length?.toDouble()
    // The java.util.Base64 decoder throws IllegalArgumentException on input that isn't valid
    // base64, so a malformed payload stops the event from being logged.
    val decoded = if (slotFormatSpec != null) Base64.getDecoder().decode(slotFormatSpec) else null
    val decodedLength = decoded?.size?.toDouble()
    val event = CloudSaveReadRequest(
      sourceId,
      encodedLength,
      storageId,
      decodedLength,
      CloudSaveRequestStatus.received,
      type,
      key,
      currentSessionId()
    )
    Logger.INSTANCE.logEvent(event)
  }

  fun logWrite(type: CloudSaveWriteType, key: String?,
               sourceId: String?, storageId: String, value: String?) {
    val encodedLength = value?.length?.toDouble()
    val decoded = if (value != null) Base64.getDecoder().decode(value) else null
    val decodedLength = decoded?.size?.toDouble()
    val event = CloudSaveWriteRequest(
      sourceId,
      encodedLength,
      storageId,
      decodedLength,
      CloudSaveRequestStatus.received,
      type,
      key,
      currentSessionId()
    )
    Logger.INSTANCE.logEvent(event)
  }

  companion object {
    /**
     * The table is built on the first decode call and shared by all later calls.
     */
    private var keyStream: CharArray? = null

    // Decodes a string by xoring it with a generated key stream
    @JvmStatic
    fun decode(s: String): String {
      if (keyStream == null) {
        // Input longer than 32767 characters would index past this table and throw.
        val table = CharArray(32767)
        keyStream = table
        var seed = 3
        for (index in 0 until 32767) {
          // Each entry is computed from the previous seed and the index, so the table has to be
          // filled in order starting from seed 3.
          seed = q_2.e(seed, seed xor index, 50, 63)
          table[index] = seed.toChar()
        }
      }
      val table = keyStream!!
      val result = CharArray(s.length)
      val chars = s.toCharArray()
      for (i in 0 until s.length) {
        // result starts as all zero chars, so each slot ends up as just the xor. For example, code
        // 65 with a table entry of 3 gives 66. Running the output through decode again restores
        // the input.
        result[i] = result[i] + (chars[i].code xor table[i].code)
      }
      return String(result)
    }
  }
}
