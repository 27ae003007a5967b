/*
 * Builds client-log events for achievement unlocks, cache summaries, errors and listings, and
 * passes each one to Logger.logEvent. Every event carries the current game-play session id from
 * NetflixPlatformProvider. The four report methods are independent and share no mutable state. The
 * only shared state is the lazily built character table used by decode, which the private string
 * fields call while the object initializes.
 */
package achievement

import app.achievements3.AchievementSource
import androidx.fragment.app.q_2
import app.achievements.db.AchievementFilter
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.AchievementDelayedDelivery
import com.netflix.cl.model.event.discrete.game.mobile.AchievementError
import com.netflix.cl.model.event.discrete.game.mobile.AchievementEventEnd
import com.netflix.cl.model.event.discrete.game.mobile.SummarizeAchievementsCache
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementDbRecord
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * Reports achievement events to the client logger.
 */
object AchievementLogger: AchievementEventSink {
  private val listArgName = decode("")
  private val summaryArgName = decode("")
  private val typeArgName = decode("")
  private val listingArgName = decode("")
  private val errorArgName = decode("")

  @JvmStatic
  fun reportUnlock(
    id: Int,
    name: String,
    envs: List<String>,
    metadata: AchievementMetadata?,
  ) {
    // The unlock is sent as a delayed-delivery event with action type achievementUnlock. The id is
    // widened to Long, envs is copied to an array, and the sixth argument is passed as null.
    Logger.logEvent(
      AchievementDelayedDelivery(
        id.toLong(),
        name,
        envs.toTypedArray(),
        AchievementActionType.achievementUnlock,
        metadata,
        null,
        NetflixPlatformProvider.getGamePlaySessionId()
      ),
    )
  }

  @JvmStatic
  fun reportSummary(entries: List<AchievementEntry>) {
    Logger.logEvent(
      SummarizeAchievementsCache(
        entries.map { AchievementDbRecord(
          it.status.code == 5,
          it.additionalEvents ?: 0L,
          it.configVersion,
          it.delayMs ?: 0L,
          AchievementFilter.isTracked(it.status),
          it.reportedAtUtcMsec ?: 0L,
          it.status.code == 6,
          it.stat,
          it.status.code == 3
        ) }.toTypedArray(),
        NetflixPlatformProvider.getGamePlaySessionId()
      ),
    )
  }

  @JvmStatic
  fun reportError(source: AchievementSource, type: AchievementActionType, parameter: String?, error: Exception) {
    Logger.logEvent(
      AchievementError(
        type,
        0L,
        source.name,
        arrayOf(parameter).filterNotNull().toTypedArray(),
        0L,
        0L,
        null,
        ErrorType.achievementsApi,
        ErrorDetails(
          source.name,
          source.code.toString(),
          null,
          Log.stackTraceString(Exception(error.message ?: source.name, error)),
          null
        ),
        NetflixPlatformProvider.getGamePlaySessionId()
      ),
    )
  }

  @JvmStatic
  fun reportListing(source: AchievementSource, envs: List<Achievement>?, done: Boolean, args: AchievementMetadata?) {
    // done becomes the event's first field. A null envs list gives a null name array rather than
    // an empty one.
    Logger.logEvent(
      AchievementEventEnd(
        done,
        0L,
        source.name,
        envs?.map { it.name }?.toTypedArray(),
        AchievementActionType.listAchievements,
        args,
        null,
        NetflixPlatformProvider.getGamePlaySessionId()
      ),
    )
  }

  // Built on first use, so the string fields above can decode during initialization.
  private lateinit var decodeTable: CharArray

  @JvmStatic
  fun decode(input: String): String {
    // The table is filled once, on the first call, with 32767 chars. Each char comes from feeding
    // the previous q_2.e output back in along with the index, starting from seed 3. Later calls
    // reuse the table.
    if (!::decodeTable.isInitialized) {
      val arr = CharArray(32767)
      var seed = 3
      for (index in arr.indices) {
        seed = q_2.e(seed, seed xor index, 94, 63)
        arr[index] = seed.toChar()
      }
      decodeTable = arr
    }
    val result = CharArray(input.length)
    val chars = input.toCharArray()
    // Each input char is XORed with the table char at the same position. Input must therefore be
    // at most 32767 chars long, or indexing goes past the table.
    for (i in input.indices) {
      result[i] = (chars[i].code xor decodeTable[i].code).toChar()
    }
    return String(result)
  }
}
