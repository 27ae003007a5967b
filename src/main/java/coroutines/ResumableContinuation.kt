package coroutines

import kotlinx.coroutines.CoroutineDispatcher

/** A suspended caller that can be resumed with a value, on a given dispatcher's thread. */
interface ResumableContinuation {
    /** Resumes with value right away when already on dispatcher (no second dispatch). */
    fun resumeOn(dispatcher: CoroutineDispatcher, value: Any?)

    fun resume(value: Any?)
}
