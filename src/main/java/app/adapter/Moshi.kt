package app.adapter

/** Apollo's CustomScalarAdapters (the adapters' context), under the name SwitchingJsonAdapter gives it. */
typealias Moshi = com.apollographql.apollo3.api.CustomScalarAdapters
