/*
 * Computes the companion's tag once, when the companion first initializes, by XORing a constant
 * against the key table shared through TagCipher.table. If that table is unset, it generates and
 * stores the table there; otherwise it reuses the existing one as is.
 */
package app.tags

import androidx.fragment.app.q_2

class Label(val value: String) {

    companion object {
        val tag: String

        init {
            var chars = TagCipher.table
            if (chars == null) {
                chars = CharArray(32767)
                TagCipher.table = chars
                var j = 3
                for (i in 0 until 32767) {
                    j = q_2.e(j, j xor i, 46, 63)
                    chars[i] = j.toChar()
                }
            }
            val result = CharArray(15)
            val input = "".toCharArray()
            for (i in 0 until minOf(15, input.size)) {
                result[i] = (input[i].code xor chars[i].code).toChar()
            }
            tag = String(result)
        }
    }
}
