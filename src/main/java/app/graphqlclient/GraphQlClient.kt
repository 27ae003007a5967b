package app.graphqlclient

import app.graphql.RequestFactory
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * The SDK agent's GraphQL client set-up: the repository requests go through and the factory that
 * sizes their artwork for the device's density (set by SdkAgent once the user agent is ready).
 */
class GraphQlClient {
    @Volatile
    var repository: GraphQLRepository? = null

    @Volatile
    var requestFactory: RequestFactory? = null

}
