/*
 * Fetches a page of leaderboard entries that lie before or after a cursor, through the GraphQL
 * repository reached from the user agent. fetchEntries picks one of two private query methods by
 * direction. Each method runs its own query, pulls a value and an attachments list out of its own
 * response shape, and passes both to ErrorMapper.resolveResponse. That EntriesResult is then
 * rebuilt as a Leaderboards.LeaderboardEntriesResult. All constructor values are read-only, so
 * repeated calls send the same request.
 */
package app.leaderboard.entries

import queries.AfterResponse
import queries.LeaderboardAfterQuery
import queries.LeaderboardBeforeQuery
import queries.WrapperItem
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import results.EntriesResult

/** Loads leaderboard entries before or after a cursor. */
internal class LeaderboardEntriesLoader2(
   private val leaderboardId: String,
   private val cursor: String,
   private val count: Int,
   private val direction : FetchDirection,
   private val userAgent: UserAgent
) {

   suspend fun fetchEntries() :  Leaderboards.LeaderboardEntriesResult {
      val  result = when(direction) {
         // Any direction other than AFTER, not only a before direction, is sent to queryBefore.
         FetchDirection.AFTER -> queryAfter()
         else -> queryBefore()
      }

      // Only details and status carry over from the EntriesResult into the returned result.
      return Leaderboards.LeaderboardEntriesResult(result.details,result.status)

   }

   private suspend fun queryBefore() : EntriesResult {
      val response =  userAgent.graphQLRepository.execute(
         LeaderboardBeforeQuery(
            leaderboardId = leaderboardId,
            limit = count,
            before = cursor
         )
      )
      // If any link in the safe-call chain is null, value is null, and that null is passed on to
      // resolveResponse rather than thrown.
      val value = response.data<WrapperItem>().wrapped?.value
      val attachments = response.data<WrapperItem>().wrapped?.reference?.timestamps?.attachments
      return ErrorMapper.resolveResponse(value,attachments)
   }

   private suspend fun queryAfter() : EntriesResult {
      val response =  userAgent.graphQLRepository.execute(
         LeaderboardAfterQuery(
            leaderboardId = leaderboardId,
            limit = count,
            after = cursor
         )
      )
      // The after response nests its fields differently from the before response (source, url,
      // syncTimes), so neither path can read the other's data.
      val value = response.data<AfterResponse>().source?.value
      val attachments = response.data<AfterResponse>().source?.url?.syncTimes?.attachments
      return ErrorMapper.resolveResponse(value,attachments)
   }

   companion object {
      val idMessage = EntriesFetcherContinuation.decodeString("")
      val directionMessage = EntriesFetcherContinuation.decodeString("")
      val cursorMessage = EntriesFetcherContinuation.decodeString("")
      val userAgentMessage = EntriesFetcherContinuation.decodeString("")
      val stateMessage = EntriesFetcherContinuation.decodeString("")
   }

}
