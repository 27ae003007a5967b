package errors

/** A failure of a socket connection (the cause says why: EOF when the other side closed). */
class CipherCache(message: String?, cause: Throwable?) : Exception(message, cause)
