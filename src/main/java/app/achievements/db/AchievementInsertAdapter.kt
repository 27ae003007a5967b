/*
 * Binds one AchievementEntry to the 17 parameters of the insert statement that Room prepares from
 * createQuery. The SQL text is decoded once in the companion's init, and the positions 1 to 17
 * used in bind must match the column order in that text.
 */
package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementEntry
import androidx.sqlite.db.SupportSQLiteStatement

class AchievementInsertAdapter(val dao: AchievementDao, database: androidx.room.RoomDatabase) :
    androidx.room.EntityInsertionAdapter<AchievementEntry>(database) {

    companion object {
        val insertSql: String

        init {
            // StringDecoder.key is a shared field that other initializers in this package also
            // assign, so it is set right before this class's decode call.
            StringDecoder.key = 1753
            insertSql = StringDecoder.decode("")
        }
    }

    override fun createQuery(): String {
        return insertSql
    }

    public override fun bind(statement: SupportSQLiteStatement, entry: AchievementEntry) {
        statement.bindString(1, entry.a)
        statement.bindString(2, entry.gameId)
        // Each nullable column gets bindNull when its value is null, because bindString and
        // bindLong take non-null values.
        if (entry.c == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entry.c)
        }
        if (entry.d == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entry.d)
        }
        if (entry.imageUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entry.imageUrl)
        }
        if (entry.f == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entry.f)
        }
        if (entry.rarity == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entry.rarity)
        }
        // Copying the property to a local lets the null check and the bind use the same value.
        val progress = entry.h
        if (progress == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, progress)
        }
        val progressTarget = entry.progressTarget
        if (progressTarget == null) {
            statement.bindNull(9)
        } else {
            statement.bindLong(9, progressTarget)
        }
        val unlockedAt = entry.unlockedAt
        if (unlockedAt == null) {
            statement.bindNull(10)
        } else {
            statement.bindLong(10, unlockedAt)
        }
        // Visibility is stored by its ordinal
        statement.bindLong(11, entry.visibility.ordinal.toLong())
        if (entry.hint == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, entry.hint)
        }
        // points is widened to Long, and status is stored by its key rather than by its ordinal as
        // visibility is.
        statement.bindLong(13, entry.points.toLong())
        statement.bindLong(14, entry.status.key.toLong())
        // The three timestamps are bound without a null check, so they are never stored as null.
        statement.bindLong(15, entry.createdAt)
        statement.bindLong(16, entry.updatedAt)
        statement.bindLong(17, entry.syncedAt)
    }
}
