package app.menu

import android.content.Context

/** The menu model (renamed): AppCompat's menu builder. */
open class MenuBuilder(context: Context) : androidx.appcompat.view.menu.MenuBuilder(context)
