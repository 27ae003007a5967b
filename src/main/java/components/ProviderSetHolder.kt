package components

import com.google.firebase.inject.Provider
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The set of every component registered under one type (Firebase's LazySet): providers that arrive before the
 * set is first read wait in [pendingProviders]; once read, [values] holds the components and a late provider's
 * component is added to it (TaskDispatcher kind 18).
 */
class ProviderSetHolder(providers: Collection<Provider<Any?>>) : Provider<Set<Any?>> {
    @JvmField
    var values: MutableSet<Any?>? = null

    @JvmField
    val pendingProviders: MutableSet<Provider<Any?>> = Collections.newSetFromMap(ConcurrentHashMap())

    init {
        pendingProviders.addAll(providers)
    }

    override fun get(): Set<Any?> {
        if (values == null) {
            synchronized(this) {
                if (values == null) {
                    val made: MutableSet<Any?> = Collections.newSetFromMap(ConcurrentHashMap())
                    for (provider in pendingProviders) made.add(provider.get())
                    pendingProviders.clear()
                    values = made
                }
            }
        }
        return Collections.unmodifiableSet(values!!)
    }
}
