package logging

import com.netflix.mediaclient.Log

/** Small logging helpers outlined by the shrinker. */
object LogHelper {
    /** Appends [value] to [builder] and logs the result under [tag] at debug level. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String) {
        Log.debug(tag, builder.append(value).toString())
    }

    /** [appendAndLog] under the shrinker's name (the delete step's log line). */
    @JvmStatic
    fun d(builder: StringBuilder, value: Any?, tag: String) = appendAndLog(builder, value, tag)

}
