/*
 * Reads and writes a WrapperValue holding one optional InnerItem. readWrapper keeps the last item
 * read while reader.w returns 0, and writeWrapper writes a name followed by the item through an
 * identically wrapped adapter.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class WrapperJsonAdapter() : a_2<Any?> {
    public companion object {
        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""))

        @JvmStatic
        public fun readWrapper(reader: e_2, moshi: j_2): WrapperValue {
            var item: InnerItem? = null
            while (reader.w(fieldNames) == 0) {
                item = b1.c.b(b1.c.c(InnerItemAdapter, true)).fromJson(reader, moshi) as InnerItem?
            }
            // A missing item is allowed: the wrapper is built with null instead of failing.
            return WrapperValue(item)
        }

        @JvmStatic
        public fun writeWrapper(writer: f_2, moshi: j_2, value: WrapperValue) {
            writer.y(StringTable.decode(""))
            b1.c.b(b1.c.c(InnerItemAdapter, true)).toJson(writer, moshi, value.item)
        }
    }
}
