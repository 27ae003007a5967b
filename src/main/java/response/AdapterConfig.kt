package response

/** Apollo's custom scalar adapters an adapter writes with, under the name the argument checks (app.layout) read them by. */
typealias AdapterConfig = com.apollographql.apollo3.api.CustomScalarAdapters
