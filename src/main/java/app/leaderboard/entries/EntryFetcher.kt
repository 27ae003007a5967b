/*
 * Looks up one leaderboard entry by key through the user agent's GraphQL repository and turns the
 * response into a LeaderboardEntryResult. The response is read in two levels: the board's type
 * must match the leaderboard-found constant, and then the page's kind decides between a found
 * entry, a not-found status and an unexpected value. Only a found page with non-null entry data
 * yields OK with a LeaderboardEntry2. Every other path returns a null entry with an error status.
 * The companion constants supply the log tag and the message prefixes.
 */
package app.leaderboard.entries

import app.constants.EntryFoundType
import app.constants.EntryNotFoundType
import app.constants.LeaderboardFoundType
import app.constants.UnknownLeaderboardType
import app.errors.ApiException
import app.json2.EntryData
import app.json2.Meta
import app.leaderboard.model.LeaderboardEntry2
import app.queries.BoardResponse
import app.queries.EntryQuery
import app.queries.Page
import app.queries.Payload
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

class EntryFetcher(val userAgent: UserAgent, val entryKey: String) {
   /**
    * Suspends while the query runs. The query and the cast on the following line sit outside the
    * try, so their failures reach the caller instead of becoming ERROR_INTERNAL.
    */
   suspend fun fetchEntry(): Leaderboards.LeaderboardEntryResult {
      val graphQLResponse = this.userAgent.graphQLRepository.execute(EntryQuery(this.entryKey))
      val response: BoardResponse = graphQLResponse.data as BoardResponse
      val unknownPrefix: String = UNKNOWN_PREFIX
      val board: Payload? = response.board

      var result: Leaderboards.LeaderboardEntryResult
      try {
         val type: String? = board?.type
         if (type == LeaderboardFoundType.value) {
            val page: Page? = board?.envelope?.page
            val kind: String? = page?.kind
            if (kind == EntryFoundType.value) {
               val entry: EntryData? = page?.entry
               if (entry != null) {
                  val status: LeaderboardStatus = LeaderboardStatus.OK
                  val row: Int = entry.row
                  val column: Int = entry.column
                  // LeaderboardMapper.toLong throws a plain Exception for a value that is not a
                  // Number. That exception is not an ApiException, so the handler below does not
                  // catch it.
                  val score: Long = LeaderboardMapper.toLong(entry.value)
                  val meta: Meta = entry.owner.meta
                  val id: String = meta.id
                  val linkName: String? = meta.link?.target?.name
                  result = Leaderboards.LeaderboardEntryResult(LeaderboardEntry2(score, id, row, column, linkName), status)
               } else {
                  result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN)
               }
            } else if (kind == EntryNotFoundType.value) {
               result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_ENTRY_NOT_FOUND)
            } else {
               // A null kind also lands here, and because StringBuilder appends null as the text
               // "null", the log reads the prefix followed by "null".
               Log.e(TAG, StringBuilder(unknownPrefix).append(kind).toString())
               result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN)
            }
         } else if (type == UnknownLeaderboardType.value) {
            result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD)
         } else {
            Log.e(TAG, StringBuilder(unknownPrefix).append(type).toString())
            result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN)
         }
      } catch (exception: ApiException) {
         val message: String = StringBuilder(ERROR_PREFIX).append(exception.localizedMessage).toString()
         Log.e(TAG, message)
         result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_INTERNAL)
      }

      return result
   }

   companion object {
      @JvmField
      val TAG: String = StringDecoder.decode("")

      @JvmField
      val ERROR_PREFIX: String = StringDecoder.decode("")

      @JvmField
      val UNKNOWN_PREFIX: String = StringDecoder.decode("")
   }
}
