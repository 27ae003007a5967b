/*
 * Opens the achievements database on first use and caches it in repository.database. The whole
 * check and build runs under repository.counter's lock. Room is given a SQLCipher SupportFactory
 * made from the key provider's passphrase.
 */
package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.StringUtils
import kotlinx.coroutines.sync.withLock
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

class DatabaseOpenLambda(val repository: AchievementRepository) : suspend (Any?) -> Any? {

    companion object {
        val logTag: String
        val databaseName: String
        val logMessage: String

        init {
            StringDecoder.key = 1753
            logTag = StringDecoder.decode("")
            databaseName = StringDecoder.decode("")
            logMessage = StringDecoder.decode("")
        }
    }

    override suspend fun invoke(scope: Any?): Any? {
        // Without the lock, two callers could both see a null database and build two instances.
        return repository.counter.withLock {
            val db = repository.database
            val context = repository.context
            val store = repository.store
            // Without a stored key the existing database file is dropped before it is opened again
            if (db == null && StringUtils.isEmpty(store.keyProvider.storedKey())) {
                Log.e(logTag, logMessage)
                context.deleteDatabase(databaseName)
            }
            // The field is read again after the possible delete. withLock returns this cached or
            // newly built instance, so later calls get the same database.
            var database = repository.database
            if (database == null) {
                val builder = com.bumptech.glide.e_2.i(context, AchievementDatabase::class.java, databaseName)
                val passphrase = store.keyProvider.passphrase()
                builder.openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(passphrase)))
                database = builder.build() as AchievementDatabase
                repository.database = database
            }
            database
        }
    }
}
