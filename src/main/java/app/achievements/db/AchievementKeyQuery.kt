/*
 * Runs a query with one string argument, str, on the database of the AchievementDao it is handed
 * and observes observedTables. Rows are read through AchievementScalarQuery with a third argument
 * of 0, where AchievementKeysQuery passes 1.
 */
package app.achievements.db

class AchievementKeyQuery(val str: String) : suspend (AchievementSync) -> Any? {

    companion object {
        val querySql: String
        val observedTables: String

        init {
            StringDecoder.key = 1753
            querySql = StringDecoder.decode("")
            observedTables = StringDecoder.decode("")
        }
    }

    override suspend fun invoke(achievementSync: AchievementSync): Any? {
        // Throws ClassCastException when the AchievementSync passed in is not an AchievementDao.
        val dao = achievementSync as AchievementDao
        val query = androidx.room.A_2.b(1, querySql)
        query.bindString(1, str)
        return com.bumptech.glide.c.e(
            dao.database,
            arrayOf(observedTables),
            AchievementScalarQuery(dao, query, 0)
        )
    }
}
