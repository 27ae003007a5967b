package sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** An open helper whose databases are [SqlDatabase]s. */
interface SqlOpenHelper : SupportSQLiteOpenHelper {
    override val writableDatabase: SqlDatabase
    override val readableDatabase: SqlDatabase
}

/** A [SqlOpenHelper] over any SupportSQLiteOpenHelper (framework SQLite, SQLCipher's factory, ...). */
class SupportSqlOpenHelper(val delegate: SupportSQLiteOpenHelper) : SqlOpenHelper, SupportSQLiteOpenHelper by delegate {
    override val writableDatabase: SqlDatabase
        get() = SqlDatabase.of(delegate.writableDatabase)
    override val readableDatabase: SqlDatabase
        get() = SqlDatabase.of(delegate.readableDatabase)
}

/** Makes [SqlOpenHelper]s through a SupportSQLiteOpenHelper factory. */
class SqlOpenHelperFactory(val factory: SupportSQLiteOpenHelper.Factory) {
    fun create(config: OpenHelperConfig): SqlOpenHelper {
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(config.callback)
            .build()
        return SupportSqlOpenHelper(factory.create(configuration))
    }

    companion object {
        /** The factory of a Room configuration. */
        @JvmStatic
        fun of(config: androidx.room.DatabaseConfiguration): SqlOpenHelperFactory = SqlOpenHelperFactory(config.sqliteOpenHelperFactory)
    }
}
