package app.keystore

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ByteUtils
import com.netflix.mediaclient.util.StringUtils
import security.crypto.SecureKeyStore
import security.crypto.SecureStorage
import java.security.SecureRandom

class DeviceKeyHolder @JvmOverloads constructor(
    val context: Context,
    val key: String = ""
) {
    private val store by lazy(KeyStoreLambda(this, 0))

    init { SecureStorage.instance.install(store as SecureKeyStore) }

    fun getOrCreateKeyChars(): CharArray {
        val existing = readStoredKey()
        if (existing != null && !StringUtils.isEmpty(existing)) {
            return existing.toCharArray()
        }
        val bytes = ByteArray(32)
        SecureRandom.getInstanceStrong().nextBytes(bytes)
        val generated = ByteUtils.encode(bytes)
        runCatching {
            SecureStorage.instance.storage.save(key, generated)
        }.onFailure {
            Log.logException(KeyStoreLambda.decodeString(""), it, KeyStoreLambda.decodeString(""))
        }
        return generated.toCharArray()
    }

    fun readStoredKey(): String? = runCatching {
        SecureStorage.instance.storage.load(key)
    }.getOrElse {
        Log.logException(KeyStoreLambda.decodeString(""), it, KeyStoreLambda.decodeString(""))
        null
    }

    /** The stored key, or null (the request queue's name for [readStoredKey]). */
    fun storedKey(): String? = readStoredKey()

    /** The database passphrase, made on first use (the request queue's name for [getOrCreateKeyChars]). */
    fun passphraseChars(): CharArray = getOrCreateKeyChars()

    /** The same passphrase, under the name the achievements database's opening (DatabaseOpenLambda) uses. */
    fun passphrase(): CharArray = getOrCreateKeyChars()
}
