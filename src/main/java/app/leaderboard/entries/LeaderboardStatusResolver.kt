/*
 * Maps an entries-lookup kind string to an EntriesResult as a callable object, so it fits wherever
 * a () -> EntriesResult block is expected. Only the entries-found kind builds a result from the
 * attachments through LeaderboardMapper.buildResult. Not-found, non-recurring and
 * version-not-found each map to their own error status with no info. Any other value, null
 * included, is logged and reported as ERROR_UNKNOWN.
 */
package app.leaderboard.entries

import app.constants.EntriesFoundType
import app.constants.EntryNotFoundType
import app.constants.NonRecurringType
import app.constants.VersionNotFoundType
import app.json2.Attachments
import app.leaderboard.model.EntriesResult
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.mediaclient.Log

class LeaderboardStatusResolver(val id: String?, val leaderboard: Attachments?) : () -> EntriesResult {
   override fun invoke(): EntriesResult {
      val result: EntriesResult
      if (this.id == EntriesFoundType.value) {
         result = LeaderboardMapper.buildResult(this.leaderboard)
      } else if (this.id == EntryNotFoundType.value) {
         result = EntriesResult(LeaderboardStatus.ERROR_ENTRY_NOT_FOUND, null)
      } else if (this.id == NonRecurringType.value) {
         result = EntriesResult(LeaderboardStatus.ERROR_LEADERBOARD_NON_RECURRING, null)
      } else if (this.id == VersionNotFoundType.value) {
         result = EntriesResult(LeaderboardStatus.ERROR_VERSION_NOT_FOUND, null)
      } else {
         val message: String = StringBuilder(UNKNOWN_NOT_PREFIX).append(this.id).toString()
         Log.e(LOG_TAG, message)
         result = EntriesResult(LeaderboardStatus.ERROR_UNKNOWN, null)
      }

      return result
   }

   companion object {
      @JvmField
      val UNKNOWN_NOT_PREFIX: String = StringDecoder.decode("")

      @JvmField
      val LOG_TAG: String = StringDecoder.decode("")
   }
}
