/*
 * Fetches leaderboard entries for one leaderboard id without a cursor, passing count as the query
 * limit. Like the cursor-based loaders, it extracts a value and an attachments list from the
 * response, resolves them through ErrorMapper.resolveResponse, and rebuilds the outcome as a
 * Leaderboards.LeaderboardEntriesResult.
 */
package app.leaderboard.entries

import queries.EntryQuery
import queries.EntryResponse
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.service.user.UserAgent

/** Loads leaderboard entries by leaderboard id. */
internal class LeaderboardEntryLoader(
   private val leaderboardId: String,
   private val count: Int,
   private val userAgent: UserAgent,
) {

   suspend fun fetchEntries() :  Leaderboards.LeaderboardEntriesResult {
      val response =  userAgent.graphQLRepository.execute(
         EntryQuery(
            leaderboardId = leaderboardId,
            limit = count
         )
      )
      // Both reads parse the response as EntryResponse. A null at any step of either chain gives
      // null, and that null goes on to resolveResponse.
      val details = response.data<EntryResponse>().entryRecord?.value
      val attachments = response.data<EntryResponse>().entryRecord?.recordFields?.tag2?.attachments
      val result = ErrorMapper.resolveResponse(details,attachments)
      // Only details and status carry over from the resolved result.
      return Leaderboards.LeaderboardEntriesResult(result.details,result.status)
   }

   companion object {
      val idMessage = EntriesFetcherContinuation.decodeString("")
      val userAgentMessage = EntriesFetcherContinuation.decodeString("")
      val stateMessage = EntriesFetcherContinuation.decodeString("")
   }

}
