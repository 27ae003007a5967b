package app.json

/** Apollo's JSON writer into a Map (renamed in the shrunk code). */
typealias MapJsonOutput = com.apollographql.apollo3.api.json.MapJsonWriter
