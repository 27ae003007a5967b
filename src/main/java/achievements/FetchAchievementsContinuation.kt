/*
 * Turns a string into text by XORing each char with the char at the same index of one shared key
 * table. The table is filled once on first use by chaining q_2.e from a start value.
 */
package achievements

import androidx.fragment.app.q_2

object FetchAchievementsContinuation {
    // Key stream shared by all decoded strings, built on first use.
    @JvmField
    var keyTable: CharArray? = null

    @JvmStatic
    fun decrypt(s: String): String {
        if (keyTable == null) {
            val t = CharArray(32767)
            keyTable = t
            var v = 3
            for (i in t.indices) { v = q_2.e(v, v xor i, 120, 63); t[i] = v.toChar() }
        }
        val key = keyTable!!
        val sc = s.toCharArray()
        val out = CharArray(sc.size)
        for (i in sc.indices) out[i] = (sc[i].code xor key[i].code).toChar()
        return String(out)
    }
}
