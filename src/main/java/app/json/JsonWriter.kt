package app.json

/** Apollo's JsonWriter, under the name SwitchingJsonAdapter gives it. */
typealias JsonWriter = com.apollographql.apollo3.api.json.JsonWriter
