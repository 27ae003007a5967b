package app.tracing

import android.os.Build
import android.os.Trace

/**
 * Marks trace sections in the system trace (seen in Perfetto/systrace) for the app's own
 * performance traces; [cookie] tells overlapping sections of the same name apart.
 */
object TraceMarker {
    /**
     * Sections' names are hidden strings (all ""), so one recorder's sections share a name and
     * cookie: a section already running (or not running) under them is left as it is.
     */
    @JvmStatic
    fun beginAsyncSection(cookie: Int, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) runCatching { Trace.beginAsyncSection(name, cookie) }
    }

    @JvmStatic
    fun endAsyncSection(cookie: Int, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) runCatching { Trace.endAsyncSection(name, cookie) }
    }

    /** Ends a section begun with [beginAsyncSection]. */
    @JvmStatic
    fun endSection(cookie: Int, name: String) = endAsyncSection(cookie, name)
}
