/*
 * Decodes a StringOptionalPair by reading its name field, then rewinding the reader before each of
 * two optional reads of the same object. PairNameAdapter.readPair runs when the first type
 * condition matches the name, and PairTagAdapter.readTag when the second does. Either, both or
 * neither part may be filled. toJson writes the name and then each non-null part in the same
 * order.
 */
package app.json.adapters

import a.AdapterHelpers
import a8.StringOptionalPair
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object StringOptionalPairAdapter : a_2<StringOptionalPair> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): StringOptionalPair {
        var name: String? = null
        while (true) {
            val index = reader.w(NAMES)
            if (index != 0) break
            name = c.a.fromJson(reader, moshi)
        }
        // With no name field this throws IllegalStateException, and neither optional part is
        // attempted.
        checkNotNull(name) { StringDecoder.decode("") }
        // Rewind before each type-specific read of the same object
        reader.rewind()
        // The two conditions are checked independently, so a name accepted by both fills
        // nameValuePair and tagValuePair from the same fields.
        val nameValueMatches = AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), name)
        val nameValuePair = if (nameValueMatches) PairNameAdapter.readPair(reader, moshi) else null
        reader.rewind()
        val tagValueMatches = AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), name)
        val tagValuePair = if (tagValueMatches) PairTagAdapter.readTag(reader, moshi) else null
        return StringOptionalPair(name, nameValuePair, tagValuePair)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: StringOptionalPair) {
        writer.y(StringDecoder.decode(""))
        c.a.toJson(writer, moshi, value.name)
        // Each part is written only when present, so a value whose two conditions both failed on
        // reading serializes as the name alone.
        val nameValue = value.nameValue
        if (nameValue != null) {
            PairNameAdapter.writePair(writer, moshi, nameValue)
        }
        val tagValue = value.tagValue
        if (tagValue != null) {
            PairTagAdapter.writeTag(writer, moshi, tagValue)
        }
    }
}
