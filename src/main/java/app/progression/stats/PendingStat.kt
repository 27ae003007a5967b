/*
 * Holds one submit-now request that is waiting for its outcome: the caller's callback, the stat
 * being submitted, and the timer task that fails the request after its timeout. Equality and
 * hashing use all three fields, so two entries match only when callback, stat and task are all
 * equal.
 */
package app.progression.stats

import com.netflix.games.Callback
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.games.progression.stats.db.Stat
import java.util.TimerTask

class PendingStat(
    val callback: Callback<SubmitStatRecordResult>,
    val stat: Stat,
    timeoutTask: PendingTimeoutTask
) {

    val timeoutTask: TimerTask = timeoutTask

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is PendingStat) {
            return false
        }

        val pending = other

        if (callback != pending.callback) {
            return false
        }

        if (stat != pending.stat) {
            return false
        }

        if (timeoutTask != pending.timeoutTask) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the field hashes in declaration order with multiplier 31: for hashes a, b and c
        // the result is 31*(31*a + b) + c.
        val i = 31 * callback.hashCode()
        val i2 = 31 * (i + stat.hashCode())

        return i2 + timeoutTask.hashCode()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("")
        val separator = ""
        val sb2 = stringBuilder.append(callback).append(separator)
        val str = ""
        val ch = ')'

        // Writes the callback, stat and task in that order and ends with a closing parenthesis.
        return sb2.append(stat).append("$str$timeoutTask$ch").toString()
    }
}
