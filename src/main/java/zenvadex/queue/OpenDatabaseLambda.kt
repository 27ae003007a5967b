/*
 * Opens the SQLCipher-encrypted request database at most once per tracker, caching it in the
 * tracker's field under the tracker's Mutex so concurrent callers get one shared instance.
 */
package zenvadex.queue

import android.content.Context

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestDatabase
import com.google.firebase.messaging.v_2
import app.keystore.SecureKeyProvider

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

internal class OpenDatabaseLambda(private val tracker: v_2) {

    suspend operator fun invoke(): RequestDatabase = (tracker.d as Mutex).withLock {
        val context = tracker.b_2 as Context
        val keyProvider = tracker.c_2 as SecureKeyProvider
        val originalDatabase = tracker.e as RequestDatabase?

        if (originalDatabase == null) {
            // Before the first open, an empty stored key logs an error and deletes the existing
            // file, so the build below starts a new file.
            val passphrase = keyProvider.store.storedKey()
            if (StringUtils.isEmpty(passphrase)) {
                Log.e(logTag, stateMessage)
                context.deleteDatabase(databaseFileName)
            }
        }

        (tracker.e as RequestDatabase?) ?: run {
            val builder = com.bumptech.glide.e_2.i(
                context, RequestDatabase::class.java, databaseFileName
            )
            // The passphrase chars, converted to bytes, key the SQLCipher open helper.
            val factory = SupportFactory(SQLiteDatabase.getBytes(keyProvider.store.passphraseChars()))
            builder.openHelperFactory = factory
            val database = builder.build() as RequestDatabase
            tracker.e = database
            database
        }
    }

    private companion object {
        val stateMessage = decrypt("")
        val databaseFileName = decrypt("")
        val logTag = decrypt("")
    }
}
