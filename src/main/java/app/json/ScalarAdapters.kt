package app.json

/** Apollo's CustomScalarAdapters (the adapters' context), under the name VariantAdapter gives it. */
typealias ScalarAdapters = com.apollographql.apollo3.api.CustomScalarAdapters
