package androidx.room

import androidx.sqlite.db.SupportSQLiteDatabase
import sqlite.SqlDatabase

/** Shrinker-named RoomOpenHelper.Delegate whose steps take a [SqlDatabase]. */
abstract class y_2(version: Int) : RoomOpenHelper.Delegate(version) {
    abstract fun createAllTables(db: SqlDatabase)
    abstract fun dropAllTables(db: SqlDatabase)
    abstract fun onCreate(db: SqlDatabase)
    abstract fun onOpen(db: SqlDatabase)
    open fun onPreMigrate(db: SqlDatabase) {}
    open fun onPostMigrate(db: SqlDatabase) {}
    open fun onValidateSchema(db: SqlDatabase): RoomOpenHelper.ValidationResult = RoomOpenHelper.ValidationResult(true, null)

    final override fun createAllTables(db: SupportSQLiteDatabase) = createAllTables(SqlDatabase.of(db))
    final override fun dropAllTables(db: SupportSQLiteDatabase) = dropAllTables(SqlDatabase.of(db))
    final override fun onCreate(db: SupportSQLiteDatabase) = onCreate(SqlDatabase.of(db))
    final override fun onOpen(db: SupportSQLiteDatabase) = onOpen(SqlDatabase.of(db))
    final override fun onPreMigrate(db: SupportSQLiteDatabase) = onPreMigrate(SqlDatabase.of(db))
    final override fun onPostMigrate(db: SupportSQLiteDatabase) = onPostMigrate(SqlDatabase.of(db))
    final override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult = onValidateSchema(SqlDatabase.of(db))
}
