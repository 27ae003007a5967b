package app.graphqlclient

import app.graphql.RequestFactory
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * The SDK agent's GraphQL client set-up: the repository requests go through and the factory that
 * sizes their artwork for the device's density (set by SdkAgent once the user agent is ready).
 */
class GraphQlClient {
    @Volatile
    lateinit var repository: GraphQLRepository

    @Volatile
    lateinit var requestFactory: RequestFactory

    /** The request factory, under the name the discovery repository (discovery.EntryType) reads it by. */
    val dataSource: RequestFactory get() = requestFactory

}
