package support

import java.util.Locale

/** The languages one app-language download asks for. */
class ProgressContinuation {
    @JvmField
    val locales: MutableList<Locale> = ArrayList()
}
