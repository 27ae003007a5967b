/*
 * Fetches a page of leaderboard entries before or after a cursor through the user agent's GraphQL
 * repository, using page queries. fetchEntries picks a query method by direction. Each method
 * executes its query and reads a value and an attachments list from its own response type, Gallery
 * for before and PageAfterResponse for after. It then hands both to ErrorMapper.resolveResponse.
 * The resulting EntriesResult is rebuilt as a Leaderboards.LeaderboardEntriesResult. The
 * constructor values never change, so each call sends the same request.
 */
package app.leaderboard.entries

import queries.Gallery
import queries.PageAfterQuery
import queries.PageAfterResponse
import queries.PageBeforeQuery
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import results.EntriesResult

/** Loads leaderboard entries before or after a cursor. */
internal class LeaderboardPageLoader(
   private val leaderboardId: String,
   private val cursor: String,
   private val count: Int,
   private val direction : FetchDirection,
   private val userAgent: UserAgent
) {

   suspend fun fetchEntries() :  Leaderboards.LeaderboardEntriesResult {
      val result = when(direction){
         // AFTER selects queryAfter, and every other direction value falls to queryBefore.
         FetchDirection.AFTER -> queryAfter()
         else -> queryBefore()
      }
      // Only details and status are copied into the returned result.
      return Leaderboards.LeaderboardEntriesResult(result.details,result.status)
   }

   private suspend fun queryBefore() : EntriesResult {
      val response =   userAgent.graphQLRepository.execute(
         PageBeforeQuery(
            leaderboardId = leaderboardId,
            limit = count,
            before = cursor
         )
      )
      // data is reused for value, but the attachments line parses the response as Gallery a second
      // time. Both reads must use the same type so that value and attachments come from one shape.
      val data = response.data<Gallery>()
      val value = data.figure?.value
      val attachments = response.data<Gallery>().figure?.frame?.stamp?.attachments
      return ErrorMapper.resolveResponse(value,attachments)

   }

   private suspend fun queryAfter() : EntriesResult {
      val response =  userAgent.graphQLRepository.execute(
         PageAfterQuery(
            leaderboardId = leaderboardId,
            limit = count,
            after = cursor
         )
      )
      val data = response.data<PageAfterResponse>()
      // A null namedOptionalModel makes both value and attachments null, and those nulls go
      // unchanged to resolveResponse.
      val value = data.namedOptionalModel?.value
      val attachments = response.data<PageAfterResponse>().namedOptionalModel?.label?.tag?.attachments
      return ErrorMapper.resolveResponse(value,attachments)
   }


   companion object {
      val stateMessage = EntriesFetcherContinuation.decodeString("")
      val cursorMessage = EntriesFetcherContinuation.decodeString("")
      val userAgentMessage = EntriesFetcherContinuation.decodeString("")
      val directionMessage = EntriesFetcherContinuation.decodeString("")
      val idMessage = EntriesFetcherContinuation.decodeString("")
   }

}
