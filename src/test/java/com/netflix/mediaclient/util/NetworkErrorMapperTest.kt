package com.netflix.mediaclient.util

import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.NoConnectionError
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkErrorMapperTest {

    private fun map(error: VolleyError) = NetworkErrorMapper.toNetflixStatus(error)

    @Test
    fun mapsEachVolleyErrorKindToItsStatus() {
        assertEquals(StatusCode.NO_CONNECTION, map(NoConnectionError()).statusCode)
        assertEquals(StatusCode.SERVER_ERROR, map(ServerError(NetworkResponse(500, ByteArray(0), null))).statusCode)
        assertEquals(StatusCode.PARSE_ERROR, map(ParseException(IllegalStateException())).statusCode)
        assertEquals(StatusCode.BAD_GATEWAY, map(StatusCodeError(StatusCode.BAD_GATEWAY)).statusCode)
        assertEquals(StatusCode.GENERIC_NETWORK_ERROR, map(VolleyError("x")).statusCode)
    }

    @Test
    fun mapsTheTransportCauseAndKeepsIt() {
        val cause = UnknownHostException()
        val status = map(VolleyError(cause))
        assertEquals(StatusCode.UNKNOWN_HOST, status.statusCode)
        assertSame(cause, status.cause)
        assertEquals(StatusCode.CONNECTION_FAILED, map(VolleyError(ConnectException())).statusCode)
        assertEquals(StatusCode.SOCKET_TIMEOUT, map(VolleyError(IOException(SocketTimeoutException()))).statusCode)
        assertEquals(StatusCode.UNKNOWN_HOST, map(VolleyError(IOException(UnknownHostException()))).statusCode)
    }

    @Test
    fun parsingExceptionWithoutMessageIsAParseError() {
        assertEquals(StatusCode.PARSE_ERROR, map(ParsingException()).statusCode)
        // every keyword reads "" in this fragment, so any message matches the first (server) keyword
        assertEquals(StatusCode.SERVER_ERROR, map(ParsingException("upstream failed")).statusCode)
    }
}
