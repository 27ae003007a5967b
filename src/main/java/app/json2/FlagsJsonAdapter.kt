/*
 * Maps PageFlags to and from JSON. fromJson collects two optional texts and two required booleans
 * by option index. toJson writes them back in the order primaryText, secondaryText, primaryFlag,
 * secondaryFlag. Branch 1 also checks the shared stateValue field before the read loop goes on.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object FlagsJsonAdapter : b1.a_2<PageFlags> {
    /**
     * Index 0 fills primaryText, 1 secondaryText, 2 primaryFlag and 3 secondaryFlag, so this order
     * must stay in step with the when branches.
     */
    val optionNames = listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
    override fun fromJson(reader: e_2, adapters: j_2): PageFlags {
        var secondaryFlag: Boolean? = null
        var primaryFlag: Boolean? = null
        var primaryText: String? = null
        var secondaryText: String? = null
        while (true) {
            // Later occurrences of a field overwrite earlier ones. When the loop ends, a missing
            // flag throws NullPointerException, while missing texts stay null.
            when (reader.w(optionNames)) {
                0 -> primaryText = b1.c.e.fromJson(reader, adapters)
                1 -> {
                    secondaryText = b1.c.e.fromJson(reader, adapters)
                    // Only entered once stateValue has been lowered to 3709 or below.
                    if (stateValue <= 3709) {
                        while (true) {
                            val current = stateValue
                            val sum = current + 78
                            if (sum != 50) {
                                val next: Int
                                if (sum != 133) {
                                    if (sum != 223) {
                                        continue
                                    }
                                    next = current * 102
                                } else {
                                    next = ((current xor 0x1351) * 121) shr 1
                                }
                                stateValue = next
                                break
                            }
                            while (true) {
                                stateValue = ((stateValue + current) shr 26) + current
                            }
                        }
                    }
                }
                2 -> primaryFlag = b1.c.c.fromJson(reader, adapters)
                3 -> secondaryFlag = b1.c.c.fromJson(reader, adapters)
                else -> return PageFlags(primaryText, secondaryText, primaryFlag!!, secondaryFlag!!)
            }
        }
    }

    override fun toJson(writer: f_2, adapters: j_2, value: PageFlags) {
        writer.y(StringTable.decode(""))
        // The nullable texts go through a_2.p with b1.c.e, whereas required strings in the other
        // helpers use a_2.n with b1.c.a.
        kotlin.collections.unsigned.a_2.p(b1.c.e, writer, adapters, value.primaryText, "")
        kotlin.collections.unsigned.a_2.p(b1.c.e, writer, adapters, value.secondaryText, "")
        b1.c.c.toJson(writer, adapters, value.primaryFlag)
        writer.y(StringTable.decode(""))
        b1.c.c.toJson(writer, adapters, value.secondaryFlag)
    }

    /**
     * Held on the object, so every fromJson call reads and changes the same value.
     */
    var stateValue = 3710
}
