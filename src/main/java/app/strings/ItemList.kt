/*
 * Wraps a list and gives it value equality, hashing and a printable form, all based only on items.
 * Its companion provides decode, which XORs each character of a string with the matching entry of
 * a key table built on first use. Two companion fields are set through decode, so the table is
 * built when the companion initializes.
 */
package app.strings

import androidx.fragment.app.q_2

class ItemList(@JvmField val items: List<*>) {
    /** The filter types the list holds (the achievements screens' name for [items]). */
    val types: List<*> get() = items


    companion object {
        /**
         * Null until the first decode call; after that it holds 32767 entries.
         */
        @JvmField var xorKey: CharArray? = null
        @JvmField var itemsParamName: String = decode("")
        @JvmField var toStringPrefix: String = decode("")

        @JvmStatic
        fun decode(s: String): String {
            // The key table is built once, on first use
            if (xorKey == null) {
                // Each entry comes from q_2.e applied to the previous value and that value XORed
                // with the index, so entries must be built in order.
                xorKey = CharArray(32767).also { key ->
                    var value = 3
                    for (i in 0 until key.size) {
                        value = q_2.e(value, value xor i, 32, 63)
                        key[i] = value.toChar()
                    }
                }
            }
            // Input longer than 32767 characters indexes past the table and throws.
            val sb = CharArray(s.length)
            val cs = s.toCharArray()
            for (i in sb.indices) {
                // XOR undoes itself, so decoding a string's output again returns the original
                // string.
                sb[i] = (cs[i].code xor xorKey!![i].code).toChar()
            }
            return String(sb)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ItemList) {
            return false
        }

        // List equality compares elements in order, so equal contents give equal ItemLists.
        if (items != other.items) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            // Prints the prefix, then the list, then a closing parenthesis.
            append(toStringPrefix)
            append(items)
            append(')')
        }.toString()
    }
}
