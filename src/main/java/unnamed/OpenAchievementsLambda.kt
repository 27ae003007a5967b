/*
 * Sends OpenAchievements when invoked. It also holds the shared decoder that the other classes use
 * for their companion key strings: each input character is XORed with the table character at the
 * same index, and the table is built once on first use.
 */
package unnamed

import androidx.fragment.app.q_2
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler

class OpenAchievementsLambda(
    private val discoveryMenuFragmentEventHandler: DiscoveryMenuFragmentEventHandler
) : () -> Unit {

    companion object {
        @kotlin.jvm.JvmField
        var decodeTable: CharArray? = null

        @kotlin.jvm.JvmStatic
        fun decode(encoded: String): String {
            // The table is filled on the first call and reused by every later call.
            if (decodeTable == null) {
                decodeTable = CharArray(Short.MAX_VALUE.toInt())
                var k = 3
                for (i in decodeTable!!.indices) {
                    // Each entry is computed from the previous one, so the table has to be filled
                    // in index order.
                    k = q_2.e(k, k xor i, 104, 63)
                    decodeTable!![i] = k.toChar()
                }
            }
            // The output has the input's length, and inputs must be shorter than the table's 32767
            // entries.
            val decoded = CharArray(encoded.length)
            val encodedArray = encoded.toCharArray()
            for (i in encoded.indices) {
                decoded[i] = (encodedArray[i].code xor decodeTable!![i].code).toChar()
            }
            return String(decoded)
        }
    }

    override fun invoke() {
        discoveryMenuFragmentEventHandler.handleEvent(
            DiscoveryMenuFragmentEventHandler.Event.OpenAchievements
        )
    }
}
