/*
 * Reads and writes a container holding a required type string, an optional page and a section.
 * readContainer fills the string at index 0 and the page at index 1, and any other index ends the
 * loop. It then requires the string, calls reader.rewind and passes the same reader to
 * SectionAdapter.readSection. writeContainer emits the type name and page, then writes the
 * section's fields inline in a fixed order rather than through a section writer.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class ContainerJsonAdapter2() : a_2<Any?> {
    public companion object {
        @JvmField
        public var state: Int = 3366

        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""),
                StringTable.decode(""))

        @JvmStatic
        public fun readContainer(reader: e_2, moshi: j_2): ContainerValue {
            var s: String? = null
            var page: PageMeta? = null
            while (true) {
                val index = reader.w(fieldNames)
                if (index != 0) {
                    if (index != 1) {
                        // The type string is required: if no index-0 field came before the loop
                        // ended, reading fails with IllegalStateException, while the page may
                        // remain null.
                        if (s == null) throw IllegalStateException(StringTable.decode("").toString())
                        reader.rewind()
                        // The section read begins only after rewind, from whatever position rewind
                        // leaves the reader in, not where the page read stopped.
                        val section = SectionAdapter.readSection(reader,
                                moshi)
                        return ContainerValue(s, page, section)
                    } else {
                        page = b1.c.b(b1.c.c(PageAdapter, false)).fromJson(reader, moshi) as
                                PageMeta?
                    }
                } else {
                    // The non-null cast means a null from the string adapter fails here with an
                    // exception instead of leaving s null.
                    s = b1.c.a.fromJson(reader, moshi) as String
                    // never entered while state keeps its initial value
                    if ((state xor 0xd26) != 0) {
                        while (true) {
                            val current = state
                            val probe = current + 52
                            if (probe != 87) {
                                val next: Int
                                if (probe != 253) {
                                    if (probe == 419) {
                                        state = current shr 22
                                        continue
                                    }
                                    if (probe != 602) {
                                        continue
                                    }
                                    next = current % 31
                                } else {
                                    next = ((current + current) xor 0xa39) % 29
                                }
                                state = next
                            }
                            // Reached when probe is 87, or after state takes the value computed
                            // for probe 253 or 602; probe 419 instead shifts state and loops again
                            // without reaching here.
                            state *= 5490
                            break
                        }
                    }
                }
            }
        }

        @JvmStatic
        public fun writeContainer(writer: f_2, moshi: j_2, value: ContainerValue) {
            writer.y(StringTable.decode(""))
            // The type name goes through a_2.n with the non-null string adapter b1.c.a, while the
            // nullable title, subtitle and caption below go through a_2.p with b1.c.e.
            kotlin.collections.unsigned.a_2.n(b1.c.a, writer, moshi, value.typeName, "")
            b1.c.b(b1.c.c(PageAdapter, false)).toJson(writer, moshi, value.page)
            // only loads the section adapter's field names; the value itself is not used
            val sectionFieldNames = SectionAdapter.fieldNames
            // The section is written field by field: kind, id, title, subtitle, caption, then
            // details through a wrapped SectionDetailsAdapter.
            val section = value.section
            writer.y(StringTable.decode(""))
            b1.c.h.toJson(writer, moshi, section.kind)
            writer.y(StringTable.decode(""))
            kotlin.collections.unsigned.a_2.n(b1.c.a, writer, moshi, section.id, "")
            val nullableString = b1.c.e
            kotlin.collections.unsigned.a_2.p(nullableString, writer, moshi, section.title, "")
            kotlin.collections.unsigned.a_2.p(nullableString, writer, moshi, section.subtitle, "")
            kotlin.collections.unsigned.a_2.p(nullableString, writer, moshi, section.caption, "")
            b1.c.b(b1.c.c(SectionDetailsAdapter, true)).toJson(writer, moshi, section.details)
        }
    }
}
