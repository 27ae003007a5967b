package app.leaderboard.entries

import com.apollographql.apollo3.api.ApolloResponse

/** The answer's data read as [T] (the page loaders' typed read); an answer with errors throws. */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApolloResponse<*>.data(): T = dataAssertNoErrors as T

/** The entries-page status check the top-entries fetchers hand the mapper (the page's variant and entries). */
typealias AgentReadyListener2 = LeaderboardStatusResolver
