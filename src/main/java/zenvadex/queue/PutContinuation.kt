/*
 * Builds a 32767-char table once, lazily, then XORs each input char with the table entry at the
 * same index to form the output string.
 */
package zenvadex.queue

private var decryptTable: CharArray? = null

internal fun decrypt(string: String): String {
    val t = decryptTable ?: CharArray(32767).also { decryptTable = it }.also {
        var j = 3
        for (i in 0 until 32767) {
            j = androidx.fragment.app.q_2.e(j, j xor i, 82, 63)
            it[i] = j.toChar()
        }
    }

    // Inputs longer than the table throw ArrayIndexOutOfBoundsException.
    val chars = CharArray(string.length)
    val original = string.toCharArray()
    for (i in chars.indices) {
        chars[i] = original[i].code.xor(t[i].code).toChar()
    }

    return String(chars)
}
