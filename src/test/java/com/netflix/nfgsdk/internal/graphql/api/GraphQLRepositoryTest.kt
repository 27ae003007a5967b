package com.netflix.nfgsdk.internal.graphql.api

import app.queries.GraphQlRequest
import app.queries.ValueWrapper
import app.constants.UserData
import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.benasher44.uuid.uuid4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GraphQLRepositoryTest {

    private class Recording(val errors: List<Error>? = null) : GraphQLRepository {
        val calls = ArrayList<String>()
        override suspend fun query(query: Query<*>, args: StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any {
            calls.add("query $operationName $isPersisted")
            @Suppress("UNCHECKED_CAST")
            return ApolloResponse.Builder(query as Query<ValueWrapper>, uuid4(), ValueWrapper(null)).errors(errors).build()
        }
        override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any {
            calls.add("mutate $operationName")
            throw UnsupportedOperationException()
        }
    }

    private val request = GraphQlRequest(UserData(Optional.Absent))

    @Test
    fun typedHelpersRunQueriesThroughQuery() = runBlocking {
        val repo = Recording()
        repo.execute(request, null, "op", true, null)
        repo.fetch(request, sessionId = "list")
        repo.a(request)
        assertEquals(listOf("query op true", "query list false", "query null false"), repo.calls)
    }

    @Test
    fun cacheOnlyErrorsAreDropped() = runBlocking {
        val cacheMiss = Recording(listOf(Error("cache miss", null, null, null, null)))
        assertNull(cacheMiss.executeIgnoringCacheErrors(request).errors)
        val real = Recording(listOf(Error("denied", null, null, null, null)))
        assertEquals("denied", real.executeIgnoringCacheErrors(request).errors!!.single().message)
    }
}
