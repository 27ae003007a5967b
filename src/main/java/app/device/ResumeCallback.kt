/*
 * Resumes a continuation when invoked: kind 0 passes the result on as a Boolean, and any other
 * kind resumes with Unit.
 */
package app.device

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any = when (kind) {
        0 -> continuation.resumeWith(Result.success((result as Boolean)))
        else -> continuation.resumeWith(Result.success(Unit))
    }
}
