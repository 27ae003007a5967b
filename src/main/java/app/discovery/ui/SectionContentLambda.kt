/*
 * Turns a string into one of equal length by XORing each char with the table entry at the same
 * index.
 */
package app.discovery.ui

import androidx.fragment.app.q_2

// Decodes obfuscated string constants against a lazily built key table.
object SectionContentLambda {
    var key: CharArray? = null
    fun decryptString(s: String): String {
        // Filled once, on the first call, each entry derived from the one before; input longer
        // than 32767 chars would index past it.
        if (key == null) { key = CharArray(32767); var i = 3; for (i1 in 0..32766) { i = q_2.e(i, i xor i1, 77, 63); key!![i1] = i.toChar() } }
        val c = CharArray(s.length); val arr = s.toCharArray()
        for (i1 in 0 until s.length) { val j = key!![i1]; c[i1] = (arr[i1].code xor j.code).toChar() }
        return String(c)
    }
}
