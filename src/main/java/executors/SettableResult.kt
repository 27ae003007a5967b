package executors

import java.util.concurrent.CompletableFuture

/** A future completed from outside: [set] with the result, or [setException] with the failure. */
class SettableResult : CompletableFuture<Any?>() {
    fun set(value: Any?): Boolean = complete(value)

    fun setException(error: Throwable): Boolean = completeExceptionally(error)
}
