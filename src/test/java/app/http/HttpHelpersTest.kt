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
