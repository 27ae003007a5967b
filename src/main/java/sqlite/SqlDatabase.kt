package sqlite

import androidx.sqlite.db.SupportSQLiteDatabase

/** The database handle the generated Room code of this app works on: AndroidX's SupportSQLiteDatabase. */
interface SqlDatabase : SupportSQLiteDatabase {
    companion object {
        /** [db] as a [SqlDatabase]: itself when it already is one, else a view that hands every call on to it. */
        @JvmStatic
        fun of(db: SupportSQLiteDatabase): SqlDatabase = db as? SqlDatabase ?: SupportSqlDatabase(db)
    }
}

/**
 * A [SqlDatabase] over any SupportSQLiteDatabase. An empty statement does nothing, as in SQLite itself (the
 * framework's binding throws on one); the generated schema statements of this copy are empty strings.
 */
class SupportSqlDatabase(val delegate: SupportSQLiteDatabase) : SqlDatabase, SupportSQLiteDatabase by delegate {
    override fun execSQL(sql: String) {
        if (sql.isNotBlank()) delegate.execSQL(sql)
    }

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) {
        if (sql.isNotBlank()) delegate.execSQL(sql, bindArgs)
    }
}
