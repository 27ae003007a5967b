package app.tasks

import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/** Room's shared statement by its shrunk member names: [a] acquires the compiled statement, [c] releases it. */
internal fun SharedSQLiteStatement.a(): SupportSQLiteStatement = acquire()

internal fun SharedSQLiteStatement.c(statement: SupportSQLiteStatement) = release(statement)
