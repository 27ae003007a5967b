package exceptions

/** A response that came back without the data the caller needs. */
class MissingDataException(message: String, cause: Throwable?) : Exception(message, cause)
