/*
 * Builds a query whose placeholder list grows with AchievementStatus.keys. It binds id first and
 * then every key, and runs the query on the DAO's database with AchievementStore.table as the
 * observed table.
 */
package app.achievements.db

class AchievementKeysQuery(val id: String) : suspend (AchievementSync) -> Any? {

    override suspend fun invoke(achievementSync: AchievementSync): Any? {
        val keys = AchievementStatus.keys
        val dao = achievementSync as AchievementDao
        val size = keys.size
        val sql = StringBuilder().apply {
            append(AchievementStore.selectPrefix)
            append("")
            append(AchievementStore.suffix)
            com.bumptech.glide.e_2.d(this, size)
        }.toString()
        // The argument count is one for id plus one per key. With 3 keys it is 4: id at 1 and the
        // keys at 2, 3 and 4.
        val query = androidx.room.A_2.b(size + 1, StringBuilder().apply {
            append(sql)
            append("")
        }.toString())
        query.bindString(1, id)
        var index = 2
        for (key in keys) {
            query.bindLong(index, key.toLong())
            ++index
        }
        return com.bumptech.glide.c.e(
            dao.database,
            arrayOf(AchievementStore.table),
            AchievementScalarQuery(dao, query, 1)
        )
    }
}
