package com.netflix.games.discovery.network

import a8.SectionQuery
import androidx.test.core.app.ApplicationProvider
import app.graphql.ClientConfig
import app.graphql.RequestFactory
import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.exception.ApolloParseException
import com.netflix.games.discovery.network.DiscoveryNetwork.DiscoverySectionResult
import com.netflix.mediaclient.util.SizeClass
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID
import x7.EmptyResult

/**
 * The discovery section fetch (DiscoverySectionFetcher) at logic level: how the
 * section query's answer and its failures become a DiscoverySectionResult.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscoverySectionFetcherTest {
    private val factory = RequestFactory(ClientConfig(SizeClass.MEDIUM), ApplicationProvider.getApplicationContext())
    private val sent = mutableListOf<SectionQuery>()

    private fun repository(answer: () -> String) = object : GraphQLRepository {
        override suspend fun query(query: Query<*>, args: StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any {
            val q = query as SectionQuery
            sent += q
            val data = q.adapter().fromJson(BufferedSourceJsonReader(Buffer().writeUtf8(answer())), CustomScalarAdapters.Empty)
            return ApolloResponse.Builder(q, UUID.randomUUID(), data).build()
        }

        override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any = error("no mutation")
    }

    private fun fetch(answer: () -> String) = runBlocking {
        DiscoverySectionFetcher(repository(answer), factory, "guid-1", "row-7", "c2").fetchSection()
    }

    @Test
    fun aHeldSectionIsAnsweredAndAMissingOneIsNoData() {
        val found = fetch { """{"section":{"profile":{"primaryText":"Puzzles","secondaryText":"row-7","extraText":"Brain teasers"}}}""" }
        val section = (found as DiscoverySectionResult.Success).section
        assertEquals(listOf("Puzzles", "row-7", "Brain teasers"), listOf(section.primaryText, section.secondaryText, section.extraText))
        assertEquals(listOf("row-7", "c2", 20), sent.single().let { listOf(it.sectionId, it.pageCursor, it.pageSize) })
        assertEquals(EmptyResult.NO_DATA, fetch { """{"section":null}""" }.status)
    }

    @Test
    fun networkAndRequestFailuresAreTheirOwnStatuses() {
        val offline = fetch { throw ApolloNetworkException("no route") } as DiscoverySectionResult.Failure
        assertEquals(EmptyResult.API_ERROR, offline.status)
        assertEquals("no route", offline.errorMessage)
        assertEquals(EmptyResult.REQUEST_ERROR, fetch { throw ApolloParseException("bad json") }.status)
    }
}
