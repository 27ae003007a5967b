/*
 * Builds a list outcome for a sync request. When the network is unavailable, it uses only cached
 * names. Otherwise it uses a remote fetch merged with the repository's distinct names. pushSlot
 * runs once up front and again after each successful path. Any exception becomes an empty outcome
 * carrying the derived error status.
 */
package zenvadex.sync

import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.BlobListOutcome
import app.games.zenvadex.SyncSource
import app.graphql.fetch.ListFetcher
import zenvadex.engine.SyncEngine
import kotlinx.coroutines.CoroutineScope

class MergeLoadLambda(private val request: SyncEngine, continuation: Any? = null) : suspend (CoroutineScope) -> BlobListOutcome {
    override suspend fun invoke(scope: CoroutineScope): BlobListOutcome = invoke()
    suspend operator fun invoke(): BlobListOutcome {
        ComposeNodeHelper.concat(StringBuilder().append(request.prefix).append(logSuffix), request.listId, logTag)
        ZenvaDexServices.helper.pushSlot(request.prefix, request.repository)

        return try {
            // When offline, the list comes only from the cache and is tagged SyncSource.OFFLINE,
            // and no fetch is attempted.
            return if (ZenvaDexServices.helper.isNetworkUnavailable(request.context)) {
                val cached = SyncEngine.fetchCachedList(request)
                val outcome = request.toOutcome(cached, SyncSource.OFFLINE)
                ZenvaDexServices.helper.pushSlot(request.prefix, request.repository)
                outcome
            } else {
                val fetcher = ListFetcher(request.userAgent, request.listId, request.client)
                val fetched = fetcher.fetchList()
                SyncEngine.saveFetchResult(request, fetched)
                val cachedList = request.repository.getDistinctNames(request.prefix)
                // Fetched items come first, then cached names, and distinct keeps first
                // occurrences. For example, fetched [a, b] and cached [b, c] give [a, b, c],
                // tagged with the fetch status.
                val outcome = request.toOutcome((fetched.items + cachedList).distinct(), fetched.status)
                ZenvaDexServices.helper.pushSlot(request.prefix, request.repository)
                outcome
            }
        } catch (e: Exception) {
            val status = ZenvaDexServices.helper.errorStatus(e)
            ZenvaDexServices.helper.reportError(e.message, status, request.client.currentSessionId(), e)
            // Failures are not rethrown: the caller gets an empty list with the error status,
            // after the error has been reported with the client's current session id.
            request.toOutcome(emptyList(), status)
        }
    }

    companion object {
        val stateMessage: String = ZenvaDexContinuation.xorDecode("")
        val logSuffix: String = ZenvaDexContinuation.xorDecode("")
        val logTag: String = ZenvaDexContinuation.xorDecode("")
    }
}
