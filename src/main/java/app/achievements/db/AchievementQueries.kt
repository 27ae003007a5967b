package app.achievements.db

/** The repository's queries by entry state (argument 1 the profile guid, argument 2 the state's key). */
object AchievementQueries {
    const val ENTRIES_BY_TYPE = "SELECT * FROM ${AchievementDao.TABLE} WHERE titleId = ? AND state = ?"
    const val ENTRIES_BY_STATE = ENTRIES_BY_TYPE
    const val FULFILLED_ENTRIES = ENTRIES_BY_TYPE
}
