/*
 * Turns encoded constant strings into plain text and, when called as a function, returns the
 * ConfigOptionC option.
 */
package app.text

import androidx.fragment.app.q_2

import app.config.options.ConfigOptionC

object ConstantProvider : () -> Any {
    var decodeTable: CharArray? = null

    // Decodes an obfuscated string against a lazily built, shared key table.
    @JvmStatic
    fun decrypt(str: String): String {
        // Each table entry comes from the previous accumulator value, so entries must be filled in
        // index order, and inputs longer than 32767 characters exceed the table.
        val lut = decodeTable ?: CharArray(32767).also { arr ->
            var acc = 3
            for (i in 0..32766) {
                acc = q_2.e(acc, acc xor i, 10, 63)
                arr[i] = acc.toChar()
            }
            decodeTable = arr
        }
        val output = CharArray(str.length)
        for ((i, c) in str.toCharArray().withIndex()) {
            output[i] = (c.code xor lut[i].code).plus(output[i].code).toChar()
        }
        return String(output)
    }

    override fun invoke(): Any = ConfigOptionC.HawkinsSdkEnabled
}
