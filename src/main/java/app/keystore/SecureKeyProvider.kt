package app.keystore

import android.content.Context
import net.sqlcipher.database.SQLiteDatabase

class SecureKeyProvider(context: Context, key: String) {
    val store = DeviceKeyHolder(context, key)

    /** The key holder, under the name the achievements database's opening (DatabaseOpenLambda) reads it by. */
    val keyProvider: DeviceKeyHolder get() = store

    /** The database passphrase (the stored key, made on first use) as the bytes SQLCipher's factories take. */
    fun obtainPassword(): ByteArray = SQLiteDatabase.getBytes(store.getOrCreateKeyChars())
}
