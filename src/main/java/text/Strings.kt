package text

import com.netflix.mediaclient.Log

/** The hidden-string decoder the shrunk task classes call (hands its input back), and their log helper. */
object Strings {
    @JvmStatic
    fun decode(value: String): String = value

    /** Appends [value] to [message], logs the whole message under [tag] and returns it. */
    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Any?, tag: String): String {
        val text = message.append(value).toString()
        Log.debug(tag, text)
        return text
    }
}
