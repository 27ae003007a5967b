package com.bumptech.glide

import android.net.Uri
import com.apollographql.apollo3.annotations.ApolloInternal
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/** Shrinker-named helpers (not Glide's): Apollo JSON writing and storage-location names. */
object c {
    /** The executor storage task listeners run on when none is given: the main thread (play-services-tasks'). */
    @JvmField
    val i: java.util.concurrent.Executor =
        java.util.concurrent.Executor { command -> com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD.execute(command) }

    /** Room's CoroutinesRoom.createFlow (outside a transaction): [callable]'s result, read again whenever [tables] change. */
    @JvmStatic
    fun <T> e(db: androidx.room.RoomDatabase, tables: Array<String>, callable: java.util.concurrent.Callable<T>): kotlinx.coroutines.flow.Flow<T> =
        androidx.room.CoroutinesRoom.createFlow(db, false, tables, callable)

    /** Hidden-string decoder of the identity classes: hands its input back unchanged. */
    @JvmStatic
    fun f(value: String): String = value

    /** Writes plain Kotlin values (maps, lists, strings, numbers) as JSON. */
    @OptIn(ApolloInternal::class)
    @JvmStatic
    fun w(writer: JsonWriter, value: Any?) {
        writer.writeAny(value)
    }

    /** The bucket of a storage location "gs://bucket/path". */
    @JvmStatic
    fun l(location: Uri): String = location.authority ?: ""

    /** The object path of a storage location "gs://bucket/path", without the leading slash. */
    @JvmStatic
    fun k(location: Uri): String = (location.path ?: "").trimStart('/')

    /** Room's CoroutinesRoom.execute outside a transaction (a DAO read), cancellable through [signal]. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    suspend fun <T> g(db: androidx.room.RoomDatabase, signal: android.os.CancellationSignal, callable: java.util.concurrent.Callable<*>): T =
        androidx.room.CoroutinesRoom.execute(db, false, signal, callable) as T

    /** Room's CoroutinesRoom.execute in a transaction (a DAO write). */
    @JvmStatic
    suspend fun h(db: androidx.room.RoomDatabase, callable: java.util.concurrent.Callable<*>): Any? =
        androidx.room.CoroutinesRoom.execute(db, true, callable)

    /** Room's CursorUtil.getColumnIndexOrThrow: the index of [name] in [cursor]'s columns. */
    @JvmStatic
    fun j(cursor: android.database.Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)
}
