package com.bumptech.glide

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.layout.MeasurePolicy
import kotlinx.coroutines.flow.StateFlow
import layout.PlaceholderLayoutState
import layout.SemanticsHolder

/**
 * Shrinker-named helper holder in Glide's package (no Glide class behind it): here only its
 * hidden-string decoders, which hand their input back unchanged.
 */
object e_2 {
    /** A state flow's value as Compose state (collectAsState). */
    @JvmStatic
    @Composable
    fun <T> h(flow: StateFlow<T>): State<T> = flow.collectAsState()

    /** The same, as a caller names the composer (the composition it is collected in). */
    @JvmStatic
    @Composable
    fun <T> h(flow: StateFlow<T>, composer: androidx.compose.runtime.Composer): State<T> = flow.collectAsState()

    /**
     * The measure policy of a constraint layout over [state] (remembered), and the callback that asks
     * for a new measure ([remeasure] flips; the policy reads it).
     */
    @JvmStatic
    @Composable
    fun u(state: PlaceholderLayoutState, remeasure: MutableState<Boolean>, semantics: SemanticsHolder): Pair<MeasurePolicy, () -> Unit> =
        layout.rememberConstraintLayoutMeasurePolicy(state, remeasure, semantics)

    @JvmStatic
    fun b(value: String): String = value

    @JvmStatic
    fun j(value: String): String = value

    /**
     * Room.databaseBuilder, as the shrunk callers use it (set [RoomBuilder.openHelperFactory], then build). Their
     * database names are hidden strings that read "" here, which Room refuses: such a database is kept in the
     * file [fileName] gives it.
     */
    @JvmStatic
    fun <T : RoomDatabase> i(context: Context, klass: Class<T>, name: String): RoomBuilder<T> =
        RoomBuilder(Room.databaseBuilder(context, klass, fileName(name, klass)))

    /** A database's file name: [name], or when that is empty (a hidden name) the database class's simple name. */
    @JvmStatic
    fun fileName(name: String, klass: Class<*>): String = name.ifEmpty { klass.simpleName }

    /** A Room database builder whose open-helper factory is a settable property. */
    class RoomBuilder<T : RoomDatabase>(private val builder: RoomDatabase.Builder<T>) {
        var openHelperFactory: SupportSQLiteOpenHelper.Factory? = null

        /** Sets [openHelperFactory], as Room's builder does (the achievements database's opening calls it so). */
        fun openHelperFactory(factory: SupportSQLiteOpenHelper.Factory?): RoomBuilder<T> = apply { openHelperFactory = factory }

        fun build(): T = builder.openHelperFactory(openHelperFactory).build()
    }

    /** Room's StringUtil.appendPlaceholders: "?" [count] times, comma separated. */
    @JvmStatic
    fun d(builder: StringBuilder, count: Int) = androidx.room.util.appendPlaceholders(builder, count)
}
