/*
 * Provides shared helpers that turn leaderboard query payloads into EntriesResult values and
 * statuses. resolveResponse wraps buildResult in a lambda and passes it through resolveSafely,
 * which calls resolveStatus. The lambda runs only when the status string matches the
 * leaderboard-found constant, and an ApiException thrown inside it becomes ERROR_INTERNAL.
 * buildResult copies the summary details and keeps only entries of the found kind. toLong converts
 * raw score values for buildResult and for the single-entry fetchers.
 */
package app.leaderboard.entries

import app.constants.EntryFoundType
import app.constants.LeaderboardFoundType
import app.constants.UnknownLeaderboardType
import app.errors.ApiException
import app.errors.NetworkException
import app.json2.Attachments
import app.json2.Entry
import app.json2.EntryData
import app.json2.LeaderboardDetails
import app.json2.Meta
import app.leaderboard.model.EntriesResult
import app.leaderboard.model.LeaderboardEntry2
import app.leaderboard.model.LeaderboardInfo3
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.mediaclient.Log

object LeaderboardMapper {
   @JvmField
   val UNKNOWN_PREFIX: String = StringDecoder.decode("")

   @JvmField
   val TRACE_PREFIX: String = StringDecoder.decode("")

   @JvmField
   val CAST_MESSAGE: String = StringDecoder.decode("")

   @JvmField
   val TAG: String = StringDecoder.decode("")

   @JvmField
   val ERROR_PREFIX: String = StringDecoder.decode("")

   // Reads the first argument as a long; anything but a number is rejected.
   fun toLong(vararg values: Any?): Long {
      // With no arguments, first() throws NoSuchElementException, and any arguments after the
      // first are ignored.
      val first: Any? = values.first()
      if (first !is Number) {
         throw Exception(CAST_MESSAGE)
      }
      return first.toLong()
   }

   /**
    * Logs the exception, then returns ERROR_NETWORK for a NetworkException and ERROR_INTERNAL for
    * any other exception. It is an extension declared inside the object, so it needs
    * LeaderboardMapper in scope.
    */
   fun Exception.statusFromException(): LeaderboardStatus {
      val message: String = StringBuilder(ERROR_PREFIX).append(this.localizedMessage).toString()
      Log.e(TAG, message)
      val status: LeaderboardStatus = LeaderboardStatus.ERROR_INTERNAL
      return if (this is NetworkException) LeaderboardStatus.ERROR_NETWORK else status
   }

   fun buildResult(leaderboard: Attachments?): EntriesResult {
      val info: LeaderboardDetails? = leaderboard?.summary?.info
      val status: LeaderboardStatus = LeaderboardStatus.OK
      val name: String? = info?.name
      val description: String? = info?.description
      // Missing details default to open false and hidden false, while name and description stay
      // null.
      val isOpen: Boolean = info?.isOpen ?: false
      val isHidden: Boolean = info?.isHidden ?: false
      val entries: List<Entry>? = leaderboard?.entries
      val list: List<LeaderboardEntry2>
      if (entries == null) {
         list = emptyList()
      } else {
         val mapped: ArrayList<LeaderboardEntry2> = ArrayList()
         for (entry in entries) {
            // Entries of any other node kind are dropped, so three entries with one of a different
            // kind give a list of two.
            if (entry.node.kind == EntryFoundType.value) {
               val data: EntryData = entry.node.data
               val score: Long = toLong(data.value)
               val meta: Meta = data.owner.meta
               val id: String = meta.id
               val linkName: String? = meta.link?.target?.name
               mapped.add(LeaderboardEntry2(score, id, data.row, data.column, linkName))
            }
         }
         list = mapped
      }

      // The status here is always OK. Error statuses come only from resolveStatus and
      // resolveSafely.
      return EntriesResult(status, LeaderboardInfo3(name, description, isOpen, isHidden, list))
   }

   fun resolveStatus(status: String?, block: () -> EntriesResult): EntriesResult {
      val result: EntriesResult
      if (status == LeaderboardFoundType.value) {
         result = block.invoke()
      } else if (status == UnknownLeaderboardType.value) {
         result = EntriesResult(LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD, null)
      } else {
         // A null status appends as the text "null" after the prefix.
         val message: String = StringBuilder(UNKNOWN_PREFIX).append(status).toString()
         Log.e(TAG, message)
         result = EntriesResult(LeaderboardStatus.ERROR_UNKNOWN, null)
      }

      return result
   }

   fun resolveResponse(status: String?, leaderboard: Attachments?): EntriesResult {
      return resolveSafely(status) { buildResult(leaderboard) }
   }

   fun resolveSafely(status: String?, block: () -> EntriesResult): EntriesResult {
      val tracePrefix: String = TRACE_PREFIX
      try {
         val result: EntriesResult = resolveStatus(status, block)
         // Every non-exceptional result, errors included, is traced at debug level before being
         // returned.
         Log.d(TAG, StringBuilder(tracePrefix).append(result).toString())
         return result
      } catch (exception: ApiException) {
         val message: String = StringBuilder(ERROR_PREFIX).append(exception.localizedMessage).toString()
         Log.e(TAG, message)
         return EntriesResult(LeaderboardStatus.ERROR_INTERNAL, null)
      }
   }
}
