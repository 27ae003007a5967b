/*
 * Gives implementers logging shortcuts bound to their own logger and tag. The log* methods send an
 * eager string under the context's tag, and the lambda methods pass a caller-supplied tag and lazy
 * message straight to the logger. The logFailure extensions warn about failed results without
 * breaking a call chain, since they return the same result.
 */
package com.netflix.games.util

import com.netflix.games.NetflixResult
import com.netflix.games.Result

interface LoggingContext {
    val logger: Logger
    val tag: String

    fun logInfo(message: String) = logger.info(tag, message)
    fun logWarning(message: String) = logger.warning(tag, message)
    fun logError(message: String) = logger.error(tag, message)
    fun logDebug(message: String) = logger.debug(tag, message)
    fun logVerbose(message: String) = logger.verbose(tag, message)

    /**
     * Here the caller's tag is used instead of the context's own tag.
     */
    fun error(tag: String, message: () -> String) = logger.error(tag, message)
    fun warning(tag: String, message: () -> String) = logger.warning(tag, message)
    fun info(tag: String, message: () -> String) = logger.info(tag, message)
    fun debug(tag: String, message: () -> String) = logger.debug(tag, message)
    fun verbose(tag: String, message: () -> String) = logger.verbose(tag, message)

    // Logs a warning when the result failed and returns the result unchanged.
    fun <A, X> Result<A, X>.logFailure(msg: (X) -> String = { it.toString() }): Result<A, X> =
        also { res -> if (res is Result.Failure) logger.warning(this@LoggingContext.tag) { msg(res.error) } }

    // The same, called in its compiled (static) form with the result as argument.
    fun <A, X> logFailure(result: Result<A, X>): Result<A, X> = result.logFailure()

    /**
     * Any non-null error counts as a failure, whatever else the result holds. By default the
     * warning text is the error's toString.
     */
    fun <T> NetflixResult<T>.logFailure(msg: (com.netflix.games.Error) -> String = { it.toString() }): NetflixResult<T> =
        also { if (it.error != null) logger.warning(this@LoggingContext.tag) { msg(it.error!!) } }
}
