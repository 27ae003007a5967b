/*
 * Runs NotificationsServiceImpl.revokeToken for a fixed service and token as a two-argument
 * suspend lambda, using the same label state machine as the registration lambda. Its companion
 * also supplies decode. The message constants of this package's other classes are built through
 * decode. Each input character is XORed with an entry from a key table that is built lazily.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.messaging

import androidx.fragment.app.q_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class StringDecodingLambda(
    val service: NotificationsServiceImpl,
    val token: String,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StringDecodingLambda(service, token, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as StringDecodingLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val outcome: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException(illegalStateMessage)
            }
            outcome = result.getOrThrow()
        } else {
            result.getOrThrow()
            // Set before the call so that a resume after suspension takes the label 1 branch
            // instead of calling revokeToken twice.
            label = 1
            outcome = NotificationsServiceImpl.revokeToken(service, token, this)
            if (outcome === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return outcome
    }

    companion object {
        @JvmField
        var decodeTable: CharArray? = null
        @JvmField
        var illegalStateMessage: String = decode("")

        /** Builds the key table on first use, then XORs each character of [str] with it. */
        @JvmStatic
        fun decode(str: String): String {
            var i2 = 0
            // The table is built once, on the first decode call from any class, and reused after
            // that.
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                var x = 3
                for (i in 0 until 32767) {
                    // Each entry is derived from the one before it, so the table must be filled in
                    // order from index 0.
                    x = q_2.e(x, x xor i, 17, 63)
                    decodeTable!![i] = x.toChar()
                }
            }
            val charArray = CharArray(str.length)
            val source = str.toCharArray()
            while (i2 < str.length) {
                // charArray starts as zero chars, so the addition adds 0 and each output char is
                // simply the source char XOR the table entry at the same index. Decoding a decoded
                // string therefore gives back the original.
                charArray[i2] = (charArray[i2].code + (source[i2].code xor decodeTable!![i2].code)).toChar()
                i2++
            }
            return String(charArray)
        }
    }
}
