package X4

/** The support SDK's logger under another shrunk name: hands on to logging.ArrayUtils. */
object ArrayUtils {
    @JvmStatic
    fun logError(tag: String?, message: String?, error: Throwable?) = logging.ArrayUtils.error(tag, message, error)

    @JvmStatic
    fun logInfo(extra: Any?, tag: String?, message: String?) = logging.ArrayUtils.log(extra, tag, message)
}
