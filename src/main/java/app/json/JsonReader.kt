package app.json

/** Apollo's JsonReader, under the name SwitchingJsonAdapter gives it. */
typealias JsonReader = com.apollographql.apollo3.api.json.JsonReader
