/*
 * Keeps the locals of AchievementsService.loadAchievement across suspension and resumes that
 * function when the awaited result arrives. invokeSuspend stores the result, flags status, and
 * calls loadAchievement again with this object as its continuation. The companion also supplies
 * decode, which turns each stored string into the text that the companion fields in this package
 * hold. decode builds its key table once, on the first call, and reuses it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.achievements3

import app.achievements.db.AchievementRepository
import com.netflix.mediaclient.service.user.UserAgent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SyncContinuation(
    val state: AchievementsService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedValue: Any? = null
    var userId: String? = null
    var repository: AchievementRepository? = null
    var savedFlag: Boolean = false
    var result: Result<Any?> = Result.success(null)
    var status: Int = 0
    var userAgent: UserAgent? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the top bit; for example, status 2 becomes 0x80000002,
        // so the low bits are kept.
        status = status or Int.MIN_VALUE
        // Re-enters loadAchievement with this continuation.
        @Suppress("UNCHECKED_CAST")
        val load = state::loadAchievement as suspend (String?) -> Any?
        return load.startCoroutineUninterceptedOrReturn(null, this)
    }

    companion object {
        @JvmField
        var table: CharArray? = null

        // Decodes a string by XOR with a lazily built key table.
        @JvmStatic
        fun decode(encoded: String): String {
            val current = table
            if (current == null) {
                table = CharArray(32767)
                var value = 3
                for (position in 0 until 32767) {
                    // Each entry is computed from the previous value and its position, starting
                    // from 3.
                    value = androidx.fragment.app.q_2.e(value, value xor position, 30, 63)
                    table!![position] = value.toChar()
                }
            }
            val decoded = CharArray(encoded.length)
            val source = encoded.toCharArray()
            for (index in 0 until encoded.length) {
                // Character i is XORed with table entry i. Because decoded starts as zeros, the
                // addition only stores that XOR; for example, 65 with entry 3 gives 66.
                decoded[index] = (decoded[index].code + (source[index].code xor table!![index].code)).toChar()
            }
            return String(decoded)
        }
    }
}
