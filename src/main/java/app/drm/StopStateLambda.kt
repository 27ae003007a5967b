/*
 * A suspend step that never suspends: invoking it reads the owner's callback and then returns.
 */
package app.drm

import coroutines.CoroutineScope

class StopStateLambda(val owner: MslAgent) : suspend (CoroutineScope) -> Unit {

    private companion object {
        init { XorStringDecoder.decodeString("") }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val cb = owner.callback
    }
}
