package app.graphqlapi

/** Apollo's custom scalar adapters (renamed in the shrunk code). */
typealias ScalarAdapters = com.apollographql.apollo3.api.CustomScalarAdapters
