/*
 * Builds the encrypted stats database for a key provider and a database name. It returns a
 * StatsDatabase whose open helper is a SQLCipher SupportFactory keyed with the provider's key
 * characters. StatsRepository calls it only when it has no cached database.
 */
package app.stats

import android.content.Context
import android.support.v4.media.session.a_2

import app.keystore.SecureKeyProvider

import com.netflix.games.progression.stats.db.StatsDatabase

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * Implementing Function2 lets callers pass the factory around as a two-argument function and call
 * it through invoke.
 */
class StatsDatabaseFactory(@JvmField val context: Context): Function2<SecureKeyProvider, String, StatsDatabase> {
    companion object {
        init {
            // Companion initializers run in textual order, so this assignment happens before the
            // string fields below are initialized.
            a_2.b_2 = 9471
        }
        @JvmField var nullCheckName: String = a_2.a("")
        @JvmField var databaseNameParam: String = a_2.a("")
        @JvmField var clientParamName: String = a_2.a("")
        @JvmField var databaseResultName: String = a_2.a("")
        @JvmField var factoryName: String = a_2.a("")
        @JvmField var builderName: String = a_2.a("")
    }

    override operator fun invoke(clientParam: SecureKeyProvider, databaseNameParam: String): StatsDatabase {
        // The database is encrypted with SQLCipher using the stored key
        val r = com.bumptech.glide.e_2.i(context, StatsDatabase::class.java, databaseNameParam).apply {
            // The key characters are converted to the byte passphrase SupportFactory expects, so
            // every open of this database needs that same key.
            this.openHelperFactory = SupportFactory(SQLiteDatabase.getBytes(clientParam.client.keyChars()))
        }.build()
        return r as StatsDatabase
    }
}
