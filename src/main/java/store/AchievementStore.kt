package store

import java.security.MessageDigest

/** A key digest over [digest]: hashes keys to hex strings. */
class AchievementStore(@JvmField val digest: MessageDigest) {
    @Synchronized
    fun hash(key: String): String {
        digest.reset()
        return digest.digest(key.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
