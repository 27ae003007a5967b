/*
 * Requests up to pageSize entries for one leaderboard key, then hands the payload status and the
 * author's attachments to LeaderboardMapper.resolveResponse, which decides the status and builds
 * the entry list.
 */
package app.leaderboard.entries

import app.json2.Attachments
import app.leaderboard.model.EntriesResult
import app.queries.EntriesQuery
import app.queries.EntryResponse
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.mediaclient.service.user.UserAgent

class LeaderboardEntriesFetcher(val leaderboardKey: String, val pageSize: Int, val userAgent: UserAgent) {
   suspend fun fetchEntries(): Leaderboards.LeaderboardEntriesResult {
      val requestBody: EntriesQuery = EntriesQuery(this.leaderboardKey, this.pageSize)
      val graphQLResponse = this.userAgent.graphQLRepository.execute(requestBody)
      val response: EntryResponse = graphQLResponse.data as EntryResponse
      val status: String? = response.payload?.status
      val leaderboard: Attachments? = response.payload?.record?.author?.attachments
      // The attachments are read only when the status marks the leaderboard as found. Otherwise
      // info stays null.
      val result: EntriesResult = LeaderboardMapper.resolveResponse(status, leaderboard)
      return Leaderboards.LeaderboardEntriesResult(result.info, result.status)
   }
}
