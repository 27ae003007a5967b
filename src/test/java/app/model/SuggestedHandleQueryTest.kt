package app.model

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.obj
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The suggested-handle answer: each answer type fills its own part. */
class SuggestedHandleQueryTest {
    private fun read(json: String): ProfileGateStore? =
        FetchVariables.DataAdapter.obj().fromJson(BufferedSourceJsonReader(Buffer().writeUtf8(json)), CustomScalarAdapters.Empty).result

    @Test
    fun aSuggestionAndARefusalAreReadIntoTheirParts() {
        val ok = read("""{"result":{"__typename":"SuggestedHandleSuccess","message":"Hero42","code":0}}""")!!
        assertEquals("Hero42", ok.onSuccess!!.message)
        assertNull(ok.onRejected)

        val refused = read("""{"result":{"__typename":"SuggestedHandleRejected","message":"kids profile"}}""")!!
        assertNull(refused.onSuccess)
        assertEquals("kids profile", refused.onRejected!!.message)
        assertNull(read("""{"result":null}"""))
    }
}
