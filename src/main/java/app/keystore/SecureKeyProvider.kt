package app.keystore

import android.content.Context
import net.sqlcipher.database.SQLiteDatabase

class SecureKeyProvider(context: Context, key: String) {
    val store = DeviceKeyHolder(context, key)

    /** The key holder, under the name the achievements database's opening (DatabaseOpenLambda) reads it by. */
    val keyProvider: DeviceKeyHolder get() = store

    /** The database passphrase (the stored key, made on first use) as the bytes SQLCipher's factories take. */
    fun obtainPassword(): ByteArray = SQLiteDatabase.getBytes(store.getOrCreateKeyChars())

    /** The key store as the stats store reads it. */
    val client = KeyClient(store)

    /** [keyString]: the stored key, null before one is made; [keyChars]: the key, made on first use. */
    class KeyClient(private val holder: DeviceKeyHolder) {
        fun keyString(): String? = holder.storedKey()

        fun keyChars(): CharArray = holder.passphraseChars()
    }
}
