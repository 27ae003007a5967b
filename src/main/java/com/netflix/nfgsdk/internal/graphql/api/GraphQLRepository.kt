package com.netflix.nfgsdk.internal.graphql.api

/**
 * The GraphQL-over-MSL repository the agents send their queries and mutations through (its
 * implementation, app.graphql.GraphQLRepositoryImpl, belongs to the transport area).
 */
interface GraphQLRepository
