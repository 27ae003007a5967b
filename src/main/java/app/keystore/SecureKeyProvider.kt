package app.keystore

import android.content.Context
import net.sqlcipher.database.SQLiteDatabase

class SecureKeyProvider(context: Context, key: String) {
    val store = DeviceKeyHolder(context, key)

    /** The database passphrase (the stored key, made on first use) as the bytes SQLCipher's factories take. */
    fun obtainPassword(): ByteArray = SQLiteDatabase.getBytes(store.getOrCreateKeyChars())
}
