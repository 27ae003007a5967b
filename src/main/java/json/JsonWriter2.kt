package json

/** Apollo's JSON writer, under the name the adapters' argument checks (app.layout) read it by. */
typealias JsonWriter2 = com.apollographql.apollo3.api.json.JsonWriter
