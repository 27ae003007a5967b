/*
 * A function object that builds a StatsRepository for the given user agent.
 */
package app.progression.stats

import com.netflix.mediaclient.service.user.UserAgent
import stats.StatsRepository

object ProfileMapper : (UserAgent) -> StatsRepository {

    override fun invoke(agent: UserAgent) = StatsRepository(agent)
}
