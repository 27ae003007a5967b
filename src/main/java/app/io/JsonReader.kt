package app.io

/** Apollo's JsonReader, under the name VariantAdapter gives it. */
typealias JsonReader = com.apollographql.apollo3.api.json.JsonReader
