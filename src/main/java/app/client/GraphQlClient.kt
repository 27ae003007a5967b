package app.client

import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/** An account status request: the repository it goes through and who hears its answer (an app.auth.ManagedAgent). */
class GraphQlClient(val repository: GraphQLRepository, val callback: Any)
