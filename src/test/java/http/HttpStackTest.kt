package http

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import java.io.IOException
import mslrequest.MslResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.PlatformConfig

/** At logic level: an MSL request is answered by its own MSL exchange, not an HTTP call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpStackTest {

    private class Answering(val answer: MslResult?) : MSLVolleyRequest() {
        var sent: Map<Any, Any>? = null
        override fun createResult(response: HashMap<Any, Any>): MslResult? = answer.also { sent = response }
        override fun onFailure(status: NetflixStatus) {}
        override fun onSuccess(response: Any?) {}
        override fun onRequestReady() {}
    }

    private val stack = HttpStack(ApplicationProvider.getApplicationContext(), PlatformConfig())

    @Test
    fun mslRequestIsAnsweredByItsExchange() {
        val request = Answering(MslResult(200, mapOf("k" to "v"), "{}".toByteArray()))
        val response = stack.executeRequest(request, mapOf("extra" to "1"))
        assertEquals(200, response.statusCode)
        assertEquals("v", response.headers.single().value)
        assertEquals("{}", String(response.content!!.readBytes()))
        assertEquals("1", request.sent!!["extra"])
    }

    @Test(expected = IOException::class)
    fun noAnswerIsAnIoError() {
        stack.executeRequest(Answering(null), emptyMap())
    }
}
