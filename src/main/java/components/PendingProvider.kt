package components

import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/**
 * A dependency that may arrive later (Firebase's OptionalProvider): until [TaskDispatcher kind 17][app.tasks.TaskDispatcher]
 * hands it the real provider, [delegate] is [EMPTY] and the [handler] waiting for it is kept.
 */
class PendingProvider(
    @JvmField var handler: ProviderHandler?,
    @Volatile @JvmField var delegate: Provider<Any?>,
) : Provider<Any?>, Deferred<Any?> {

    override fun get(): Any? = delegate.get()

    override fun whenAvailable(handler: Deferred.DeferredHandler<Any?>) {
        val now: Provider<Any?>?
        synchronized(this) {
            if (delegate !== EMPTY) {
                now = delegate
            } else {
                now = null
                val before = this.handler
                this.handler = ProviderHandler { provider ->
                    before?.onProviderAvailable(provider)
                    handler.handle(provider)
                }
            }
        }
        if (now != null) handler.handle(now)
    }

    /** Told the provider once it arrives. */
    fun interface ProviderHandler {
        fun onProviderAvailable(provider: Provider<Any?>)
    }

    companion object {
        /** The provider of a dependency that has not arrived: gives null. */
        @JvmField
        val EMPTY: Provider<Any?> = Provider { null }

        /** A dependency not there yet. */
        @JvmStatic
        fun empty(): PendingProvider = PendingProvider(null, EMPTY)
    }
}
