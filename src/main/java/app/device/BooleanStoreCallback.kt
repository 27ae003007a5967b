/*
 * Reads a stored boolean through the store read-listener interface and passes it on inverted.
 * isResponseValid accepts only a true value, while onObviRaReadDone calls the callback with true
 * whenever the value is not true, so false and null both become true. The companion object holds a
 * shared character table and a decrypt function that turns encoded string constants into plain
 * text.
 */
package app.device

import androidx.fragment.app.q_2
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

class BooleanStoreCallback(@JvmField val callback: (Boolean) -> Unit) : NgpStoreApi.ReadListener {
    override fun isResponseValid(response: Any?): Boolean {
        return (response as Boolean?) == true
    }

    /**
     * The cast accepts null, so a missing value is treated like false and the callback receives
     * true.
     */
    override fun onObviRaReadDone(response: Any?) {
        callback((response as Boolean?) != true)
    }

    companion object {
        @JvmField
        var state = 3951

        @JvmField
        var table: CharArray? = null

        /**
         * Decodes an encoded string constant.
         */
        @JvmStatic
        fun decrypt(s: String): String {
            // The table is built only on the first call and is then reused by every later call,
            // which makes it shared state across all callers.
            var i = 0
            if (table == null) {
                table = CharArray(32767)
                var value = 3
                var index = 0
                while (index < 32767) {
                    value = q_2.e(value, value xor index, 67, 63)
                    table!![index] = value.toChar()
                    index++
                    if ((state xor 0xf6f) != 0) {
                        while (state + 39 != 40) {
                        }
                        while (true) {
                            state = (state shr 42) xor 0x52a
                        }
                    }
                }
            }
            // Each output character starts as zero, so adding to it leaves the input character XOR
            // the table entry at the same index. Inputs longer than 32767 characters run past the
            // table and throw.
            val result = CharArray(s.length)
            val chars = s.toCharArray()
            while (i < s.length) {
                result[i] = (result[i].code + (chars[i].code xor table!![i].code)).toChar()
                i++
            }
            return String(result)
        }
    }
}
