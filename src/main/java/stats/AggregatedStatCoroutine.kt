/*
 * Runs a stats GraphQL query for one id and maps the response to a NetflixResult holding either an
 * AggregatedStat or a numeric error code. The class is itself a suspend function of
 * CoroutineScope, so it can be passed where such a block is expected, and invoke only delegates to
 * aggregate. The companion's decode is also used by StatsFetchAllCoroutine and StatsRepository for
 * their strings.
 */
package stats

import androidx.fragment.app.q_2
import app.constants.StatErrorType3001
import app.constants.StatErrorType3002
import app.constants.StatSuccessType
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import graphqlapi.GraphQLResponse
import h1.ApiException2
import h1.ApiException3
import statsapi.StatsQuery
import statsapi.StatsResponseBody
import kotlinx.coroutines.CoroutineScope

class AggregatedStatCoroutine(
  private val id: String,
  private val source: StatsRepository,
  continuation: Any? = null,
) : suspend (CoroutineScope) -> NetflixResult<AggregatedStat> {
  override suspend fun invoke(scope: CoroutineScope) = aggregate()

  suspend fun aggregate(): NetflixResult<AggregatedStat> {
    // The response is declared outside try so the catch block can read its errors. It is still
    // null if the query call itself threw.
    var response: GraphQLResponse<*>? = null
    try {
      val query = StatsQuery(id)
      response = source.userAgent.graphQLRepository.query(query) as GraphQLResponse<*>
      val errorTag = response.requireData() as StatsResponseBody
      val body = errorTag.aggregatedStat
      // The typename picks the result. Success with a stat gives data, and success without one
      // gives -1. The two error types give -3001 and -3002, and a null or unknown typename gives
      // -1.
      return when (body?.typename) {
        StatSuccessType.type.name -> {
          val stat = body!!.fragments.stat
          if (stat != null) {
            NetflixResult.withData(AggregatedStat(stat.name, stat.value))
          } else {
            NetflixResult.withError(-1, notFoundMessage)
          }
        }

        StatErrorType3001.type.name -> {
          NetflixResult.withError(-3001)
        }

        StatErrorType3002.type.name -> {
          NetflixResult.withError(-3002)
        }

        else -> {
          NetflixResult.withError(-1)
        }
      }
    } catch (e: ApiException2) {
      // ApiException3 is checked first and maps to -7. Otherwise -8 is returned only when some
      // response error has an extensions entry under statNameKey equal to statsNameTag, and -1 in
      // every other case.
      if (e is ApiException3) {
        return NetflixResult.withError(-7)
      }
      if (response == null || !response.hasErrors()) {
        return NetflixResult.withError(-1)
      }
      val find = response.errors?.find {
        it.extensions?.get(statNameKey) == statsNameTag
      }
      if (find == null) {
        return NetflixResult.withError(-1)
      }
      return NetflixResult.withError(-8)
    }
  }

  companion object {
    private val statsNameTag = decode("")
    private val statNameKey = decode("")
    private val notFoundMessage = decode("")

// Built on first use, so the string fields above can decode during initialization.
private lateinit var decodeTable: CharArray

@JvmStatic
fun decode(input: String): String {
if (!::decodeTable.isInitialized) {
var seed = 3
decodeTable = CharArray(32767) { index ->
seed = q_2.e(seed, seed xor index, 111, 63)
seed.toChar()
}
}
return input.toCharArray().mapIndexed { i, c -> (c.code xor decodeTable[i].code).toChar() }.joinToString("")
}
  }
}
