package app.achievements.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Room's automatic migration of the achievements database from version 1 to 2: the entries table gets its current form. */
class AchievementAutoMigration : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        AchievementDao.ensureTable(db)
    }
}
