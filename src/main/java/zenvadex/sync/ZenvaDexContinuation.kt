/*
 * XOR-decodes strings against a per-position key table built once from q_2.e and cached in
 * xorKeys.
 */
package zenvadex.sync

import androidx.fragment.app.q_2

var xorKeys: CharArray? = null

fun xorDecode(encoded: String): String {
    val keys = xorKeys ?: CharArray(32767).also { k ->
        var acc = 3
        for (i in k.indices) {
            acc = q_2.e(acc, acc xor i, 37, 63)
            k[i] = acc.toChar()
        }
        xorKeys = k
    }
    // Input longer than 32767 characters exceeds the key table.
    val r = CharArray(encoded.length)
    val arr = encoded.toCharArray()
    for (i in encoded.indices) {
        r[i] = r[i] + (arr[i].code xor keys[i].code)
    }
    return String(r)
}
