package app.achievements.db

import android.content.Context
import androidx.room.Room
import app.keystore.SecureKeyProvider
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.mediaclient.util.StringUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/** Opens the achievements database. */
object AchievementDatabaseOpener {
    /** The database file's name. */
    const val NAME = "achievements"

    /**
     * Opens the database encrypted (SQLCipher) with the key [keys] keeps; without a stored key an existing file could
     * not be read, so it is dropped first.
     */
    @JvmStatic
    fun open(context: Context, keys: SecureKeyProvider): AchievementDatabase {
        if (StringUtils.isEmpty(keys.store.readStoredKey())) {
            context.deleteDatabase(NAME)
        }
        return Room.databaseBuilder(context, AchievementDatabase::class.java, NAME)
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(keys.store.getOrCreateKeyChars())))
            .build()
    }
}
