package com.netflix.android.volley

import com.android.volley.toolbox.NoCache
import com.netflix.android.volley.toolbox.ControlledInputStream
import java.io.ByteArrayInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.DispatcherFactory
import protocol.ProtocolCode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VolleyForkTest {

    private class Recording(private val cache: Boolean) : Request<Any>(1) {
        val errors = ArrayList<VolleyError>()
        init { if (!cache) t() }
        override fun p(): String = "http://127.0.0.1/x"
        override fun a(response: NetworkResponse): Response<Any>? =
            if (response.a == 200) Response(String(response.b), null) else null
        override fun a(o: Any) {}
        override fun a(e: VolleyError) { errors.add(e) }
        fun parse(r: com.android.volley.NetworkResponse) = parseNetworkResponse(r)
    }

    @After
    fun reset() {
        ControlledInputStream.b = -1L
        ControlledInputStream.c = 0L
    }

    @Test
    fun servedCallsReachTheForkHooks() {
        val request = Recording(false)
        assertEquals("http://127.0.0.1/x", request.url)
        val parsed = request.parse(com.android.volley.NetworkResponse("ok".toByteArray()))
        assertEquals("ok", parsed.result)
        // a response the request can't parse becomes an error response
        val failed = request.parse(
            com.android.volley.NetworkResponse(500, ByteArray(0), false, 0, emptyList())
        )
        assertTrue(!failed.isSuccess)
    }

    @Test
    fun servedErrorsKeepTheirKindForTheFork() {
        val request = Recording(false)
        val served = com.android.volley.ServerError(com.android.volley.NetworkResponse(404, ByteArray(0), false, 0, emptyList()))
        request.deliverError(served)
        val error = request.errors.single()
        assertTrue(error is ServerError)
        assertEquals(404, (error as ServerError).a.a)
        assertTrue(VolleyError.of(com.android.volley.NoConnectionError()) is NoConnectionError)
    }

    @Test
    fun queueSendsUncachedRequestsStraightToTheNetwork() {
        val queue = RequestQueue(NoCache(), { throw UnsupportedOperationException() }, ExecutorDelivery(android.os.Handler(android.os.Looper.getMainLooper())), DispatcherFactory())
        val uncached = Recording(false)
        val cached = Recording(true)
        queue.a(uncached)
        queue.a(cached)
        assertSame(uncached, queue.e.peek())
        assertSame(cached, queue.d.peek())
    }

    @Test
    fun controlledStreamReadsInSlicesWhenLimited() {
        val data = ByteArray(100) { it.toByte() }
        val buffer = ByteArray(100)
        assertEquals(100, ControlledInputStream(ByteArrayInputStream(data)).read(buffer, 0, 100))
        ControlledInputStream.b = 1_000_000L
        ControlledInputStream.c = 10L
        assertEquals(10, ControlledInputStream(ByteArrayInputStream(data)).read(buffer, 0, 100))
    }

    @Test
    fun unknownSpeedProfileIsUnlimited() {
        assertEquals(ProtocolCode.LOW, ProtocolCode.compatHelper.fromCode(3))
        assertEquals(-1L, ProtocolCode.compatHelper.fromCode(42).MemoryCache)
    }
}
