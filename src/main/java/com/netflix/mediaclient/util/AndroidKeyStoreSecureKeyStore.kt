package com.netflix.mediaclient.util

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import security.crypto.SecureKeyStore
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Secrets kept in the app's preferences, each encrypted with AES-GCM under a key that never
 * leaves the Android Keystore (made on first use). The value's key name is bound in as
 * additional data, so a value copied to another name does not decrypt.
 */
class AndroidKeyStoreSecureKeyStore(context: Context) : SecureKeyStore {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun masterKey(): SecretKey {
        val keyStore = KeyStore.getInstance(PROVIDER).apply { load(null) }
        (keyStore.getKey(ALIAS, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER)
        generator.init(
            KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return generator.generateKey()
    }

    @Synchronized
    override fun save(key: String, value: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, masterKey())
        cipher.updateAAD(key.toByteArray(Charsets.UTF_8))
        val iv = cipher.iv
        val sealed = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        val blob = ByteArray(1 + iv.size + sealed.size)
        blob[0] = iv.size.toByte()
        System.arraycopy(iv, 0, blob, 1, iv.size)
        System.arraycopy(sealed, 0, blob, 1 + iv.size, sealed.size)
        check(prefs.edit().putString(key, Base64.encodeToString(blob, Base64.NO_WRAP)).commit()) {
            "secret not written"
        }
    }

    @Synchronized
    override fun load(key: String): String? {
        val text = prefs.getString(key, null) ?: return null
        val blob = Base64.decode(text, Base64.NO_WRAP)
        val ivSize = blob[0].toInt()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, masterKey(), GCMParameterSpec(128, blob, 1, ivSize))
        cipher.updateAAD(key.toByteArray(Charsets.UTF_8))
        return String(cipher.doFinal(blob, 1 + ivSize, blob.size - 1 - ivSize), Charsets.UTF_8)
    }

    companion object {
        const val PROVIDER = "AndroidKeyStore"
        const val ALIAS = "nf_secure_storage"
        const val PREFS = "nf_secure_storage"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
