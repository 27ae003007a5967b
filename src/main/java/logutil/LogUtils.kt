package logutil

import app.compose.util.ComposeNodeHelper

/** Log helpers of the client-logging request: the message builder, the request id and the tag, as ComposeNodeHelper logs them. */
object LogUtils {
    @JvmStatic
    fun appendAndLog(message: StringBuilder, requestId: String?, tag: String): String = ComposeNodeHelper.appendAndLog(message, requestId, tag)
}
