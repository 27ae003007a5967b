package requests

import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.PlayerId
import com.netflix.games.player.profiles.Profile
import com.netflix.games.player.profiles.ProfileResult
import com.netflix.games.player.profiles.ProfileResultUtils
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Looks up other players' profiles by player id: each id answers its profile (id and handle), or
 * -2002 when the player's profile is restricted, -2003 when there is none (or it has no handle).
 * More than [MAX_IDS] ids at once is refused with -2001.
 */
class FetchPlayerProfilesRequest(private val userAgent: UserAgent, private val ids: List<String>) {
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): NetflixResult<Map<PlayerId, ProfileResult>> {
        val distinct = ids.distinct()
        if (distinct.size > MAX_IDS) return NetflixResult.withError(-2001)
        return runProfileOperation(userAgent, ProfileQuery(NAME, DOCUMENT, mapOf("ids" to distinct))) { fields ->
            val found = (fields[FIELD] as List<Map<String, Any?>>?).orEmpty().associateBy { it["playerId"] as String? }
            val results = distinct.associate { id ->
                val entry = found[id]
                val handle = entry?.get("handle") as String?
                PlayerId(id) to when {
                    entry == null -> ProfileResultUtils.profileResultError(-2003)
                    entry["__typename"] == TYPE_RESTRICTED -> ProfileResultUtils.profileResultError(-2002)
                    handle == null -> ProfileResultUtils.profileResultError(-2003)
                    else -> ProfileResultUtils.profileResultSuccess(Profile(id, handle))
                }
            }
            NetflixResult.withData(results)
        }
    }

    companion object {
        const val MAX_IDS = 100
        const val NAME = "PlayerProfiles"
        const val FIELD = "playerProfiles"
        const val TYPE_RESTRICTED = "PlayerProfileRestricted"
        const val DOCUMENT = "query PlayerProfiles(\$ids: [String!]!) { playerProfiles(ids: \$ids) { __typename playerId handle } }"
    }
}
