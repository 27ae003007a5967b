package app.http

import Q6.InterceptorChain
import b1.OperationRequest
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.api.json.JsonWriter
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class HttpHelpersTest {
    private class Data : Query.Data, Mutation.Data
    private open class Op : Operation<Data> {
        override fun id() = "id"
        override fun document() = "doc"
        override fun name() = "Op"
        override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
        override fun adapter(): Adapter<Data> = throw UnsupportedOperationException()
        override fun rootField(): CompiledField = throw UnsupportedOperationException()
    }
    private class TestQuery : Op(), Query<Data>
    private class TestMutation : Op(), Mutation<Data>

    private fun intercept(op: Operation<*>, canBeBatched: Boolean?, headers: List<HttpHeader>?): Pair<OperationRequest, List<Any?>> {
        var seen: OperationRequest? = null
        val chain = InterceptorChain { req -> seen = req; flowOf("answer") }
        val uuid = UUID.randomUUID()
        val request = OperationRequest(op, uuid, ExecutionContext.Empty, HttpMethod.Get, headers, true, null, false, canBeBatched)
        val emitted = runBlocking { HttpBatchInterceptor().intercept(request, chain).toList() }
        assertEquals(uuid, seen!!.requestUuid)
        return seen!! to emitted
    }

    @Test
    fun batchInterceptorAddsTheBatchHeaderAndPostsThroughTheChain() {
        val (sent, emitted) = intercept(TestQuery(), true, listOf(HttpHeader("a", "1")))
        assertEquals(listOf("answer"), emitted)
        assertEquals(HttpMethod.Post, sent.httpMethod)
        assertEquals(listOf(HttpHeader("a", "1"), HttpHeader("X-APOLLO-CAN-BE-BATCHED", "true")), sent.httpHeaders)
        assertNotNull(sent.executionContext[InterceptorContextElement])
        assertEquals(true, sent.sendApqExtensions)
        assertEquals(false, sent.sendDocument)

        val (plain, _) = intercept(TestMutation(), null, null)
        assertEquals(HttpMethod.Post, plain.httpMethod)
        assertEquals(null, plain.httpHeaders)
    }

    @Test
    fun percentEncoderKeepsCharactersOutsideItsUnsafeSet() {
        // the unsafe set reads "" in this fragment, so every character is kept
        assertEquals("a b/c?", PercentEncoder.encode("a b/c?"))
    }
}

class MultipartBodyTest {
    @Test
    fun writesTheContentPartThenTheJsonMapPartWithinItsBoundary() {
        val content = okio.ByteString.of(1, 2, 3)
        val body = MultipartBody(LinkedHashMap(), content)
        val out = okio.Buffer()
        body.writeTo(out)
        val bytes = out.readByteString()
        assertEquals(bytes.size.toLong(), body.contentLength)
        // the part labels read "" in this fragment; the boundary is the body's UUID
        assertEquals(body.boundary, body.contentType)
        val text = bytes.utf8()
        assertEquals(0, text.indexOf(body.boundary))
        assertEquals(true, bytes.indexOf(content) > 0)
        assertEquals(true, text.contains("3\r\n\r\n") && text.contains("2\r\n\r\n{}"))
        assertEquals(true, text.endsWith(body.boundary))
    }

    @Test(expected = NullPointerException::class)
    fun aValuePartIsRefused() {
        MultipartBody(linkedMapOf<String, Any?>("file" to "x"), okio.ByteString.EMPTY).writeTo(okio.Buffer())
    }
}
