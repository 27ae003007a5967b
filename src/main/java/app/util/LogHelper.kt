package app.util

import com.netflix.mediaclient.Log

/** Small logging helpers. */
object LogHelper {
    /** Appends [value] to [builder] and logs the text at debug level under [tag]. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String) {
        Log.debug(tag, builder.append(value).toString())
    }
}
