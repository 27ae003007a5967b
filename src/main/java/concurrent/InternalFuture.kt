package concurrent

import java.util.concurrent.Future

/** A future whose outcome can be read without waiting once it is done (null failure: succeeded). */
interface InternalFuture : Future<Any?> {
    fun tryInternalFastPathGetFailure(): Throwable?
}
