package json

/** Apollo 3's JsonReader (com.apollographql.apollo3.api.json.JsonReader) under the name the app.json2 parsers give it. */
interface JsonReader : com.apollographql.apollo3.api.json.JsonReader
