package app.errors

/** An app failure with a [code] saying which operation failed. */
class AppException(val code: Int, message: String?, cause: Throwable?) : RuntimeException(message, cause)
