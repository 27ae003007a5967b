package support

import com.netflix.mediaclient.Log

object LogUtils {
    /** Appends [value] to [builder] and logs the result at debug level under [tag]. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: String?, tag: String?) {
        Log.debug(tag, builder.append(value).toString())
    }
}
