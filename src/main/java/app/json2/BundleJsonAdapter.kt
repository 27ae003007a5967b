/*
 * Reads and writes a bundle made of an optional parent and an optional child through two static
 * companion methods. readBundle loops on the index that reader.w returns for fieldNames. Index 0
 * reads the parent, index 1 reads the child, and any other index ends the loop and builds a
 * BundleValue from whatever was read, so absent fields stay null. writeBundle emits the parent and
 * then the child, each preceded by a name passed to writer.y.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class BundleJsonAdapter() : a_2<Any?> {
    public companion object {
        @JvmField
        public var state: Int = 5190

        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""),
                StringTable.decode(""))

        @JvmStatic
        public fun readBundle(reader: e_2, moshi: j_2): BundleValue {
            var parent: ParentInfo? = null
            var child: ChildInfo? = null
            while (true) {
                val index = reader.w(fieldNames)
                // Each branch just reassigns its variable, so if a field appears twice the later
                // value replaces the earlier one.
                if (index != 0) {
                    if (index != 1) {
                        return BundleValue(parent, child)
                    } else {
                        child = b1.c.b(b1.c.c(ChildAdapter, false)).fromJson(reader, moshi) as ChildInfo?
                    }
                } else {
                    // The parent uses c(ParentAdapter, true) and the child uses c(ChildAdapter,
                    // false); writeBundle wraps each adapter in the same way.
                    parent = b1.c.b(b1.c.c(ParentAdapter, true)).fromJson(reader, moshi) as ParentInfo?
                    // never entered while state keeps its initial value
                    if ((state xor 0x1446) != 0) {
                        while (true) {
                            val current = state
                            val probe = current + 39
                            if (probe == 89) {
                                break
                            }
                            if (probe != 285) {
                                continue
                            }
                            state = current xor 0x449
                        }
                        while (true) {
                            state = state xor 0x14d5
                        }
                    }
                }
            }
        }

        @JvmStatic
        public fun writeBundle(writer: f_2, moshi: j_2, value: BundleValue) {
            writer.y(StringTable.decode(""))
            b1.c.b(b1.c.c(ParentAdapter, true)).toJson(writer, moshi, value.parent)
            writer.y(StringTable.decode(""))
            b1.c.b(b1.c.c(ChildAdapter, false)).toJson(writer, moshi, value.child)
        }
    }
}
