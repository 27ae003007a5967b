/*
 * Looks up the optional AgentContract from the owner's container, and its companion holds the
 * shared decoder that the other classes call to set their static strings.
 */
package app.drm

import androidx.fragment.app.q_2
import app.agent.AgentProvider
import app.agent2.AgentContract

class XorStringDecoder(val owner: MslAgent) :
    () -> AgentContract? {

    /**
     * The nullable cast lets a null agent come back as null instead of throwing.
     */
    override fun invoke(): AgentContract? =
        (owner.container as AgentProvider).getAgent(AgentContract::class.java) as AgentContract?

    companion object {

        // Builds the shared key table on first use, then XORs each char of the input with it.
        @JvmStatic
        fun decodeString(s: String): String {
            // The table is created once and kept in decodeKey with 32767 entries, so an input
            // longer than that runs past its end and throws.
            val keys: CharArray = decodeKey
                ?: CharArray(32767).also {
                    decodeKey = it
                    var seed = 3
                    for (i in it.indices) {
                        seed = q_2.e(seed, seed xor i, 77, 63)
                        it[i] = seed.toChar()
                    }
                }
            val out = CharArray(s.length)
            val enc: CharArray = s.toCharArray()
            for (i in out.indices) {
                // out[i] starts at zero, so the addition leaves the XOR result unchanged; input
                // char 2 is combined with keys[2].
                out[i] = (enc[i].code xor keys[i].code).plus(out[i].code).toChar()
            }
            return String(out)
        }

        @JvmField
        var decodeKey: CharArray? = null
    }
}
