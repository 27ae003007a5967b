/*
 * Fetches one leaderboard entry by key with a score query and maps the answer to a
 * LeaderboardEntryResult. It uses the same decision tree as the board-based fetcher over a
 * different response shape. The top-level kind of the score data selects found,
 * unknown-leaderboard or unexpected. Inside a found leaderboard, the link's kind selects an entry,
 * not-found or unexpected. Only a present entry gives OK, with a LeaderboardEntry2 built from its
 * row, column, numeric value, owner id and optional link target name.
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
import app.queries.Link
import app.queries.ScoreData
import app.queries.ScoreQuery
import app.queries.ScoreResponse
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

class EntryLookup(val userAgent: UserAgent, val entryKey: String) {
   suspend fun fetchEntry(): Leaderboards.LeaderboardEntryResult {
      // The request and the cast to ScoreResponse run before the try, so an error there propagates
      // out of this suspend function unchanged.
      val graphQLResponse = this.userAgent.graphQLRepository.execute(ScoreQuery(this.entryKey))
      val response: ScoreResponse = graphQLResponse.data as ScoreResponse
      val unknownPrefix: String = UNKNOWN_PREFIX
      val scoreData: ScoreData? = response.data

      var result: Leaderboards.LeaderboardEntryResult
      try {
         val type: String? = scoreData?.kind
         if (type == LeaderboardFoundType.value) {
            val link: Link? = scoreData?.note?.link
            val kind: String? = link?.kind
            if (kind == EntryFoundType.value) {
               val entry: EntryData? = link?.entry
               if (entry != null) {
                  val status: LeaderboardStatus = LeaderboardStatus.OK
                  val row: Int = entry.row
                  val column: Int = entry.column
                  // A non-numeric value makes toLong throw a plain Exception, which escapes the
                  // ApiException catch below.
                  val score: Long = LeaderboardMapper.toLong(entry.value)
                  val meta: Meta = entry.owner.meta
                  val id: String = meta.id
                  // The name is null when the owner has no link or the link has no target.
                  val linkName: String? = meta.link?.target?.name
                  result = Leaderboards.LeaderboardEntryResult(LeaderboardEntry2(score, id, row, column, linkName), status)
               } else {
                  result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN)
               }
            } else if (kind == EntryNotFoundType.value) {
               result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_ENTRY_NOT_FOUND)
            } else {
               Log.e(TAG, StringBuilder(unknownPrefix).append(kind).toString())
               result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN)
            }
         } else if (type == UnknownLeaderboardType.value) {
            result = Leaderboards.LeaderboardEntryResult(null, LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD)
         } else {
            // Reached for any type other than the two known constants, null included, and the log
            // then shows the prefix followed by "null".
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
      val ERROR_PREFIX: String = StringDecoder.decode("")

      @JvmField
      val UNKNOWN_PREFIX: String = StringDecoder.decode("")

      @JvmField
      val TAG: String = StringDecoder.decode("")
   }
}
