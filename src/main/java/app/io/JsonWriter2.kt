package app.io

/** Apollo's JsonWriter, under the name VariantAdapter gives it. */
typealias JsonWriter2 = com.apollographql.apollo3.api.json.JsonWriter
