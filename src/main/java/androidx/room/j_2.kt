package androidx.room

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room's EntityInsertionAdapter under its shrinker name: [b] is its renamed createQuery (the insert
 * statement's SQL), [d] its renamed bind (an entity's values onto the statement).
 */
abstract class j_2<T>(database: RoomDatabase) : EntityInsertionAdapter<T>(database) {
    abstract fun b(): String

    abstract fun d(statement: SupportSQLiteStatement, entity: T)

    final override fun createQuery(): String = b()

    final override fun bind(statement: SupportSQLiteStatement, entity: T) = d(statement, entity)
}
