package sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** What an open helper is made from: the context, the database file name and the open callback. */
open class OpenHelperConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: SupportSQLiteOpenHelper.Callback,
)

/** The same, under the name the achievements database uses. */
class OpenHelperConfiguration(context: Context, name: String?, callback: SupportSQLiteOpenHelper.Callback) :
    OpenHelperConfig(context, name, callback)
