package app.request

import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/** The GraphQL agent's face (agents look it up by this type): its request queue and its repository. */
interface ProgressContinuation : MslRequestQueue {
    val graphQLRepository: GraphQLRepository
}
