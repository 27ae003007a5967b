/*
 * Holds the UserAgent whose graphQLRepository AggregatedStatCoroutine uses for its queries.
 */
package stats

import com.netflix.mediaclient.service.user.UserAgent

class StatsRepository(
    val userAgent: UserAgent
) {
    companion object {
        private val statsNameKey = AggregatedStatCoroutine.decode("")
        private val statsTagKey = AggregatedStatCoroutine.decode("")
    }
}
