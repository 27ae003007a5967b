/*
 * Decodes a SectionWrapper in two passes over one JSON object. It first reads the section name,
 * then rewinds. Only when AdapterHelpers.matches accepts that name under the built type condition
 * does it read a Profile2 from the same fields through ItemJsonHelper. Writing mirrors this: the
 * name, then the profile's fields when a profile is present.
 */
package app.json.adapters

import a8.SectionWrapper
import app.json2.ItemJsonHelper
import app.json2.Profile2
import a.AdapterHelpers
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object NamedOptionalAdapter2 : a_2<SectionWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): SectionWrapper {
        var section: String? = null
        while (true) {
            val index = reader.w(NAMES)
            if (index != 0) break
            section = c.a.fromJson(reader, moshi)
        }
        // checkNotNull throws IllegalStateException when the section field is missing, so the type
        // check below never receives a null name.
        checkNotNull(section) { StringDecoder.decode("") }
        // Rewind so the type-specific fields can be read from the same object
        reader.rewind()
        var profile: Profile2? = null
        // When this is false, profile stays null even if the object also holds profile fields.
        val sectionMatches = AdapterHelpers.matches(AdapterHelpers.typeCondition(StringDecoder.decode("")), moshi.d(), section)
        if (sectionMatches) {
            profile = ItemJsonHelper.readItem(reader, moshi)
        }
        return SectionWrapper(section, profile)
    }

    override fun toJson(writer: f_2, moshi: j_2, value: SectionWrapper) {
        writer.y(StringDecoder.decode(""))
        c.a.toJson(writer, moshi, value.name)
        val profile = value.profile
        // A null profile writes nothing beyond the name, which matches a read whose type check
        // failed.
        if (profile != null)
            ItemJsonHelper.writeItem(writer, moshi, profile)
    }
}
