package achievements

import androidx.room.RoomDatabase

/** The achievements database's DAO as AchievementDatabase_Impl creates it. */
class AchievementDao(database: RoomDatabase) : app.achievements.db.AchievementDao_Impl(database)
