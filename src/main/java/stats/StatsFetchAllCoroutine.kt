/*
 * Sends a stats mutation built from the fields of a v_2 batch and returns what v_2.q makes of the
 * returned stats list. API failures are turned into a StatsException with a numeric code. Before
 * the request, each entry of batch.d is written to the debug log. The companion holds guard, which
 * is shared by every instance, and log strings decoded through AggregatedStatCoroutine.decode.
 */
package stats

import com.google.firebase.messaging.v_2
import com.netflix.games.progression.stats.StatsException
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import graphqlapi.GraphQLResponse
import h1.ApiException2
import h1.ApiException3
import scopes.StatsScope
import statsapi.StatsListData
import statsapi.StatsRequest

class StatsFetchAllCoroutine (
    private val batch: v_2) {
    suspend fun fetchAll(): Any? {
        Log.debug(logTag, startMessage)
        // batch.d must be a List. Each element is logged with toString before any request is made.
        for (stat in batch.d as List<*>) {
            Log.debug(logTag, stat.toString())
            // Never entered: guard starts at 0x491.
            if ((guard xor 0x491) != 0) {
                while (true) {
                    val current = guard
                    when (current + 78) {
                        90 -> while (true) {
                            guard = guard * 4346 xor 0x8de
                        }
                        185 -> while (true) {
                            guard = (guard xor 0x6e3) + current + current
                        }
                        358 -> while (true) {
                            guard = guard shr 72
                        }
                    }
                }
            }
        }
        var response: GraphQLResponse<*>? = null
        try {
            // batch.c_2 must be a UserAgent, batch.e a StatsRequest and batch.b_2 a String. The
            // try only catches ApiException2, so a cast mismatch propagates unchanged.
            val graphQLRepository = (batch.c_2 as UserAgent).graphQLRepository
            val request = batch.e as StatsRequest
            response = graphQLRepository.mutate(request, StatsScope, batch.b_2 as String)
            // The return value is whatever v_2.q produces from the batch and the stats list, which
            // is why fetchAll returns Any?.
            return v_2.q(batch, (response.requireData() as StatsListData).stats as ArrayList<*>)
        } catch (e: ApiException2) {
            Log.error(logTag, errorPrefix + e.localizedMessage)
            // The code stays -1 unless the exception is ApiException3, which gives -7, or the
            // response has an error whose extensions map statNameKey to statTypeKey, which gives
            // -8. The original exception is kept as the cause.
            var code = -1
            if (e !is ApiException3) {
                if (response != null) {
                    val errors = response.errors
                    if (errors != null && !errors.isEmpty()) {
                        val match = errors.find {
                            it.extensions?.get(statNameKey) == statTypeKey
                        }
                        if (match != null) {
                            code = -8
                        }
                    }
                }
            } else {
                code = -7
            }
            throw StatsException(code, e)
        }
    }

    companion object {
        private var guard = 1169

        private val statNameKey = AggregatedStatCoroutine.decode("")
        private val statTypeKey = AggregatedStatCoroutine.decode("")
        private val logTag = AggregatedStatCoroutine.decode("")
        private val startMessage = AggregatedStatCoroutine.decode("")
        private val errorPrefix = AggregatedStatCoroutine.decode("")
    }
}
