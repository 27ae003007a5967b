package json

/**
 * Apollo 3's JsonReader (com.apollographql.apollo3.api.json.JsonReader) under the name the
 * app.json2 parsers give it. Those parsers are Java and declare no IOException: the name selection
 * they call is re-declared here without one (a read error still comes through, unchecked).
 */
interface JsonReader : com.apollographql.apollo3.api.json.JsonReader {
    override fun selectName(names: List<String>): Int
}
