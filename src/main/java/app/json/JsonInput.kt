package app.json

/** Apollo's JSON reader (renamed in the shrunk code). */
typealias JsonInput = com.apollographql.apollo3.api.json.JsonReader
