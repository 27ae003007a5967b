package com.netflix.mediaclient.service.msl.volley

import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MSLVolleyRequestTest {

    private class Plain : MSLVolleyRequest() {
        override fun createResult(response: HashMap<Any, Any>) = null
        override fun onFailure(status: NetflixStatus) {}
        override fun onSuccess(response: Any?) {}
        override fun onRequestReady() {}
    }

    private fun status(e: VolleyError) = (Plain().b(e) as StatusCodeError).statusCode

    @Test
    fun networkCausesAndServerStatusesMapToTheirCodes() {
        assertEquals(StatusCode.UNKNOWN_HOST, status(VolleyError(UnknownHostException())))
        assertEquals(StatusCode.NOT_FOUND, status(ServerError(NetworkResponse(404, ByteArray(0), null))))
        assertEquals(StatusCode.PAYLOAD_TOO_LARGE, status(ServerError(NetworkResponse(413, ByteArray(0), null))))
        assertEquals(StatusCode.SERVER_ERROR, status(ServerError(NetworkResponse(500, ByteArray(0), null))))
        val other = VolleyError("other")
        assertSame(other, Plain().b(other))
    }

    @Test
    fun urlIsSetOnceAndKeysTheCacheByHost() {
        val request = Plain()
        request.initUrl("http://127.0.0.1:8091/msl/graphql")
        request.initUrl("http://other.invalid/")
        assertEquals("http://127.0.0.1:8091/msl/graphql", request.url)
        assertEquals("127.0.0.1".hashCode(), request.o())
    }
}
