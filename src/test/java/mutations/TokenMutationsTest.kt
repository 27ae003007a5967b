package mutations

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** At logic level: what the push-token mutations send and how their answers are read. */
class TokenMutationsTest {
    private fun <D : com.apollographql.apollo3.api.Mutation.Data> parse(m: TokenMutation<D>, json: String): D =
        m.adapter().fromJson(BufferedSourceJsonReader(Buffer().writeUtf8(json)), CustomScalarAdapters.Empty)

    @Test
    fun registerSendsTokenAndDeviceNameAndReadsSuccess() {
        val m = PushDeviceInfoStringSet("tok-1", "Pixel")
        val buffer = Buffer()
        BufferedSinkJsonWriter(buffer).apply { beginObject(); m.serializeVariables(this, CustomScalarAdapters.Empty); endObject(); flush() }
        assertEquals("""{"token":"tok-1","deviceName":"Pixel"}""", buffer.readUtf8())
        assertTrue(m.document().contains("registerToken(token: \$token, deviceName: \$deviceName)"))

        val data = parse(m, """{"registerToken":{"results":[{"success":true}]}}""")
        assertEquals(true, data.registerToken.results!![0]!!.success)
    }

    @Test
    fun answersWithoutResultsReadAsNoSuccess() {
        assertNull(parse(PushDeviceInfoStringSet("t", "d"), """{"registerToken":null}""").registerToken.results)
        assertNull(parse(RevokeTokenMutation("t"), """{}""").revokeToken)
        assertEquals(false, parse(RevokeTokenMutation("t"), """{"revokeToken":{"results":[{"success":false}]}}""")
            .revokeToken!!.results!![0]!!.success)
    }
}
