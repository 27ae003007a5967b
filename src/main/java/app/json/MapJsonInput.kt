package app.json

/** Apollo's JSON reader over a Map (renamed in the shrunk code). */
typealias MapJsonInput = com.apollographql.apollo3.api.json.MapJsonReader
