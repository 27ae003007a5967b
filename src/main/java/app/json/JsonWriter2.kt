package app.json

/** Apollo's JSON writer (renamed in the shrunk code). */
typealias JsonWriter2 = com.apollographql.apollo3.api.json.JsonWriter
