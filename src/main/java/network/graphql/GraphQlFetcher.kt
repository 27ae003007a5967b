/*
 * Builds a GraphQL request from the client config wrapped as an optional, runs it through the
 * repository's a call and returns the value inside the response's ValueWrapper. The companion
 * keeps a lazily built character table that decodeString uses; the three name strings are decoded
 * when the class is initialised.
 */
package network.graphql

import androidx.fragment.app.q_2
import app.constants.AuthConfig
import app.constants.UserData
import app.graphql.GraphQLRepositoryImpl
import app.graphqlapi.OptionalAbsent
import app.graphqlapi.OptionalPresent
import app.queries.GraphQlRequest
import app.queries.ValueWrapper

class GraphQlFetcher
constructor(
  private val clientConfig: AuthConfig,
  private val dispatcher: GraphQLRepositoryImpl
) {

  // A response whose data is not a ValueWrapper fails the cast and throws.
  suspend fun fetchData(): Any? {
    val userData =
      UserData(if (clientConfig == null) OptionalAbsent else OptionalPresent(clientConfig))

    val request =
      GraphQlRequest(
        userData
      )

    val response = dispatcher.a(request)
    return (response.data as ValueWrapper).value
  }

  companion object {

    var sXORTable: CharArray? = null

    var clientParamName = decodeString("")

    var dispatcherParamName = decodeString("")

    var unexpectedStateMessage = decodeString("")

    // Decodes a string by XOR-ing each char with a lazily generated key table.
    fun decodeString(encodedValue: String): String {
      val xorTable: CharArray
      if (sXORTable != null) {
        xorTable = sXORTable!!
      } else {
        // Built once, on the first call: 32767 entries, each computed from the previous value and
        // its index through q_2.e.
        xorTable = CharArray(Short.MAX_VALUE.toInt())
        sXORTable = xorTable
        var i = 3
        var j = 0
        while (j < Short.MAX_VALUE) {
          i = q_2.e(i, i xor j, 96, 63)
          xorTable[j] = i.toChar()
          j++
        }
      }
      val sb = CharArray(encodedValue.length)
      val strChars = encodedValue.toCharArray()
      var i = 0
      while (i < encodedValue.length) {
        // Each output char is the table entry for its position XOR-ed with the input char, so the
        // key depends on position; input longer than the table would index past its end.
        sb[i] = sb[i] + (xorTable[i].code xor strChars[i].code)
        i++
      }
      return String(sb)
    }
  }
}
