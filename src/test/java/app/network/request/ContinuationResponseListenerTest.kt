package app.network.request

import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.exception.ApolloNetworkException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import java.io.IOException

/** The MSL request's answer (or failure) resumes the Apollo engine's call. */
class ContinuationResponseListenerTest {
    @Test
    fun responseResumesWithStatusHeadersAndBody() = runBlocking {
        val response: HttpResponse = suspendCancellableCoroutine {
            ContinuationResponseListener(it).onResponse(200, listOf(d1.b("X-Trace", "t1")), Buffer().writeUtf8("{}"))
        }

        assertEquals(200, response.statusCode)
        assertEquals("t1", response.headers.single { h -> h.name == "X-Trace" }.value)
        assertEquals("{}", response.body!!.readUtf8())
    }

    @Test
    fun failureResumesWithANetworkExceptionCarryingTheCause() = runBlocking {
        val cause = IOException("offline")
        try {
            suspendCancellableCoroutine<HttpResponse> { ContinuationResponseListener(it).onFailure(cause) }
            fail()
        } catch (e: ApolloNetworkException) {
            assertSame(cause, e.platformCause)
        }
    }
}
