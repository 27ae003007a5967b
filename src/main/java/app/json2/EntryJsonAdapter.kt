/*
 * Reads and writes an entry made of a required type string plus up to five optional parts.
 * readEntry stores the string while reader.w yields 0. On any other index it requires the string,
 * then, for each part in turn, rewinds the reader and reads that part only if a.a_2.l accepts the
 * string together with a table name and moshi.d(); rejected parts stay null. writeEntry writes the
 * type name and then each non-null part, in the same order.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class EntryJsonAdapter() : a_2<Any?> {
    public companion object {
        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""))

        @JvmStatic
        public fun readEntry(reader: e_2, moshi: j_2): EntryValue {
            var s: String? = null
            while (true) {
                val index = reader.w(fieldNames)
                if (index == 0) {
                    // Repeated index-0 fields overwrite s, so the last one wins.
                    s = b1.c.a.fromJson(reader, moshi) as String
                } else {
                    // Without a type string no part can be selected, so reading stops here with
                    // IllegalStateException.
                    if (s == null) throw IllegalStateException(StringTable.decode("").toString())
                    // Every part read is preceded by rewind, so each part adapter gets the reader
                    // after a rewind rather than where the previous part stopped.
                    reader.rewind()
                    val details: EntryDetails? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                                    moshi.d(), s)) EntryDetailsAdapter.read(reader, moshi) else null
                    reader.rewind()
                    val extras: EntryExtras? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                                    moshi.d(), s)) EntryExtrasAdapter.read(reader, moshi) else null
                    reader.rewind()
                    val listener: AgentReadyListener2? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                                    moshi.d(), s)) AgentReadyListenerAdapter.read(reader, moshi) else null
                    reader.rewind()
                    val variant: ButtonVariant? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                                    moshi.d(), s)) ButtonVariantAdapter.read(reader, moshi) else null
                    reader.rewind()
                    val loginConfig: NgpLoginConfigFetcher? = if (a.a_2.l(a.a_2.r(StringTable.decode("")),
                                    moshi.d(), s)) NgpLoginConfigAdapter.read(reader, moshi) else null
                    // Example: if only the button-variant check accepts s, the result holds s and
                    // the variant, and the other four parts are null.
                    return EntryValue(s, details, extras, listener, variant, loginConfig)
                }
            }
        }

        @JvmStatic
        public fun writeEntry(writer: f_2, moshi: j_2, value: EntryValue) {
            writer.y(StringTable.decode(""))
            b1.c.a.toJson(writer, moshi, value.typeName)
            // Null parts write nothing, and on reading a part is chosen by the type check rather
            // than by what is present in the input.
            value.details?.let { EntryDetailsAdapter.write(writer, moshi, it) }
            value.extras?.let { EntryExtrasAdapter.write(writer, moshi, it) }
            value.agentReadyListener?.let { AgentReadyListenerAdapter.write(writer, moshi, it) }
            value.buttonVariant?.let { ButtonVariantAdapter.write(writer, moshi, it) }
            value.ngpLoginConfigFetcher?.let { NgpLoginConfigAdapter.write(writer, moshi, it) }
        }
    }
}
