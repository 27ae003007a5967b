/*
 * Acts as a single context element whose key is the shared companion KEY. Its minusKey, get, plus
 * and fold methods each hand this element and their arguments to ComposeNodeHelper, which does the
 * work. The mutable handle is the only per-instance state.
 */
package coroutines.dispatch

import app.compose.util.ComposeNodeHelper
import app.dispatch.EntryType
import app.heartbeat.CompositeHandler
import context.ButtonVariant
import context.FetchProgressStep
import context.ProfileSource
import scheduling.Dispatcher
import scheduling.WorkHandle

/** Context element created from a dispatcher and a scope; neither argument is stored. */
class CoroutineDispatchElement(
    dispatcher: Dispatcher,
    coroutineScope: EntryType,
) : ButtonVariant {
    companion object {
        /**
         * Every instance returns this same KEY object from its key property.
         */
        @JvmField
        val KEY = CompositeHandler(13)
    }

    /**
     * Starts as null; no member of this class assigns it.
     */
    @JvmField
    var handle: WorkHandle? = null

    override fun minusKey(key: FetchProgressStep): ProfileSource {
        return ComposeNodeHelper.minusKey(this, key)
    }

    override fun get(key: FetchProgressStep): ButtonVariant? {
        return ComposeNodeHelper.get(this, key)
    }

    override fun plus(context: ProfileSource): ProfileSource {
        return ComposeNodeHelper.plus(this, context)
    }

    override fun <R> fold(initial: R, operation: (R, ButtonVariant) -> R): R {
        return ComposeNodeHelper.fold(this, initial, operation)
    }

    override val key: FetchProgressStep
        get() = KEY
}
