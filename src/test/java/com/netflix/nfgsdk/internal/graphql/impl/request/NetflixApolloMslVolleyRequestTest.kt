package com.netflix.nfgsdk.internal.graphql.impl.request

import com.apollographql.apollo3.api.http.HttpMethod
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import d1.d_2
import java.io.IOException
import okio.BufferedSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetflixApolloMslVolleyRequestTest {

    private class Listener : NetflixApolloMslVolleyRequest.ResponseListener {
        val bodies = ArrayList<String>()
        val failures = ArrayList<IOException>()
        override fun onResponse(statusCode: Int, headers: List<d1.b>, bodySource: BufferedSource) {
            bodies.add("$statusCode ${bodySource.readUtf8()}")
        }
        override fun onFailure(exception: IOException) { failures.add(exception) }
    }

    @Test
    fun answerBodyGoesToApolloAndFailuresCarryTheirStatus() {
        val listener = Listener()
        val request = NetflixApolloMslVolleyRequest(d_2(HttpMethod.Post, "http://127.0.0.1/graphql", emptyList(), null), null)
        // the Apollo executor's listener (ContinuationResponseListener) stands in as a plain one
        val field = NetflixApolloMslVolleyRequest::class.java.getDeclaredField("listener")
        field.isAccessible = true
        field.set(request, listener)
        // the gateway's answer (parseBody) reaches the listener as a 200 response
        assertEquals("{\"data\":{}}", request.parseBody("{\"data\":{}}"))
        assertEquals(listOf("200 {\"data\":{}}"), listener.bodies)
        request.onFailure(NetflixStatus(StatusCode.NOT_FOUND))
        assertTrue((listener.failures.single().cause as StatusCodeError).statusCode == StatusCode.NOT_FOUND)
    }
}
