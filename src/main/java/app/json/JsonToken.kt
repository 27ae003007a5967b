package app.json

/** Apollo's JSON reader's token kinds (renamed in the shrunk code). */
typealias JsonToken = com.apollographql.apollo3.api.json.JsonReader.Token
