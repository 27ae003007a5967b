package requests

import app.identity.ProfilesFetcher
import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.PlayerId
import com.netflix.games.player.profiles.ProfileResult

/**
 * Looks up other players' profiles by player id through the identity code's [ProfilesFetcher]:
 * each id answers its profile (id and handle), or -2002 when the player's profile is restricted,
 * -2003 when there is none (or it has no handle). More than [MAX_IDS] ids at once is refused with
 * -2001.
 */
class FetchPlayerProfilesRequest(private val userAgent: com.netflix.mediaclient.service.user.UserAgent, private val ids: List<String>) {
    suspend fun execute(): NetflixResult<Map<PlayerId, ProfileResult>> {
        val distinct = ids.distinct()
        if (distinct.size > MAX_IDS) return NetflixResult.withError(-2001)
        val result = ProfilesFetcher(userAgent, ArrayList(distinct)).fetchProfiles()
        val found = result.data ?: return NetflixResult.withError(result.error!!)
        return NetflixResult.withData(found.mapKeys { PlayerId(it.key) })
    }

    companion object {
        const val MAX_IDS = 100
    }
}
