package androidx.room

import android.content.Context
import sqlite.SqlOpenHelperFactory

/** Shrinker-named view of Room's DatabaseConfiguration: a = open helper factory, b = context, c = file name. */
class h_2(@JvmField val configuration: DatabaseConfiguration) {
    @JvmField
    val a: SqlOpenHelperFactory = SqlOpenHelperFactory(configuration.sqliteOpenHelperFactory)

    @JvmField
    val b: Context? = configuration.context

    @JvmField
    val c: String? = configuration.name
}
