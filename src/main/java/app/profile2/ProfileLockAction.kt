/*
 * Provides a suspend action that holds the sync manager's state guard while refreshing, plus a
 * shared string routine that XORs each input character with a key table. The table is generated
 * once and kept in the companion, so later calls only do the per-character XOR.
 */
package app.profile2

import androidx.fragment.app.q_2
import kotlinx.coroutines.CoroutineScope

class ProfileLockAction(val repository: ProfileSyncManager) : suspend (CoroutineScope) -> Unit {

    companion object {
        @JvmField
        public var decryptKeyTable: CharArray? = null

        @JvmField
        public var unavailableMessage: String = decryptString("")

        // Builds the key table once, then XORs each character with it
        @JvmStatic
        public fun decryptString(input: String): String {
            if (decryptKeyTable == null) {
                // 32767 entries bound the input length: a longer input would index past the table
                // and throw ArrayIndexOutOfBoundsException.
                val len = 0x7FFF
                val table = CharArray(len)
                var key = 3
                for (i in 0 until len) {
                    // Each entry is derived from the previous key, so entries must be produced in
                    // order starting from 3.
                    key = q_2.e(key, key xor i, 53, 63)
                    table[i] = key.toChar()
                }
                decryptKeyTable = table
            }

            val table = decryptKeyTable!!
            val length = input.length
            val chars = input.toCharArray()
            val result = CharArray(length)
            // Character idx pairs with table entry idx, so equal inputs always give equal outputs,
            // and applying the routine twice returns the original text.
            for (idx in 0 until length) {
                val keyChar = table[idx].code
                val encryptedChar = chars[idx].code
                result[idx] = (keyChar xor encryptedChar).toChar()
            }
            return String(result)
        }
    }

    public override suspend fun invoke(coroutineScope: CoroutineScope) {
        val guard = repository.state
        guard.lock(null)
        // The guard is unlocked in finally, so a refresh that throws or is cancelled still
        // releases it.
        try {
            repository.refresh()
        } finally {
            guard.unlock(null)
        }
    }
}
