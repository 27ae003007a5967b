package E4

/** A support-SDK failure with its code, and the cause when there is one. */
class AppException(@JvmField val code: ErrorCode, message: String?, cause: Throwable?) : RuntimeException(message ?: code.name, cause) {
    companion object {
        /** Wraps cause (may be null) as a failure with code and message. */
        @JvmStatic
        fun wrap(cause: Throwable?, code: ErrorCode, message: String?): AppException =
            if (cause is AppException && cause.code == code) cause else AppException(code, message, cause)
    }
}
