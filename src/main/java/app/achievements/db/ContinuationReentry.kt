@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements.db

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * How the decompiled continuations of the repository's suspend functions re-enter their function when resumed:
 * the call runs again with the values the continuation saved, and its result goes to the continuation's caller.
 */
internal fun ContinuationImpl.reenter(call: suspend () -> Any?): Any? = call.startCoroutineUninterceptedOrReturn(completion!!)
