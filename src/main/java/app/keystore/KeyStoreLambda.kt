/*
 * Groups many unrelated zero-argument actions behind one function type, choosing the action by
 * kind and casting target to whatever that kind expects, so a mismatched target fails with a cast
 * error only when invoked. The companion's decodeString maps an encoded string to text by XOR-ing
 * each character with the entry at the same index in a table built lazily on first use.
 */
package app.keystore

import android.content.Context
import android.os.BatteryManager
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.fragment.app.q_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.agent.AgentProvider
import app.device.NgpDeviceAuthAgent
import app.gamepad.SessionTracker
import app.http.CountingSink
import app.http.MultipartBody
import app.json2.Attachments
import app.leaderboard.entries.ErrorMapperHolder
import app.leaderboard.entries.LeaderboardMapper
import app.leaderboard.entries.buildResult
import app.playeraccess.loadSuspendLambda
import app.playeraccess.PlayerAccessManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.U_2
import com.netflix.mediaclient.util.AndroidKeyStoreSecureKeyStore
import density.DensityOwner
import density.DensityScope
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import net.milefen.CertificateHolder
import okio.blackholeSink
import okio.buffer
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class KeyStoreLambda(private val target: Any?, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Kind 0 supplies the Android keystore-backed store for DeviceKeyHolder's lazy store.
        0 -> AndroidKeyStoreSecureKeyStore(
            (target as DeviceKeyHolder).context
        )

        1 -> ((target as NgpDeviceAuthAgent).getAgentProvider() as AgentProvider).obviRa
        2 -> target as List<*>
        // Fails if certificateSource is null or if any element, null included, is not an
        // X509Certificate.
        3 -> ((target as CertificateHolder).certificateSource!!.get() as Iterable<Certificate?>)
            .map { it as X509Certificate }

        4 -> (target as CancellableContinuation<Any?>).resumeWith(
            Result.success(Unit)
        )

        5 -> {
            val manager = target as PlayerAccessManager
            // Starts loadSuspendLambda in the manager's scope and returns Unit without waiting for
            // it to finish.
            manager.launch(block = { loadSuspendLambda(manager) })
            Unit
        }

        // Null when the system does not provide a BatteryManager.
        6 -> ContextCompat.getSystemService(
            target as Context, BatteryManager::class.java
        )

        7 -> LeaderboardMapper.buildResult(
            ErrorMapperHolder.instance, target as Attachments
        )

        8 -> {
            (target as androidx.lifecycle.l_2).d = null
            Unit
        }

        9 -> (target as ViewModel).viewModelScope
        10 -> {
            target as EpoxyRecyclerView
            U_2()
        }

        11 -> (target as SessionTracker).getSessionToken()
        12 -> {
            // counts the bytes the body writes into a discarding sink
            val countingSink = CountingSink(blackholeSink())
            val buffer = countingSink.buffer()
            val body = target as MultipartBody
            body.writeTo(buffer)
            // Without the flush, bytes still held in the buffer would be missing from byteCount.
            buffer.flush()
            // The total the body wrote; for example, a body that writes 1,024 bytes gives 1024.
            val length = countingSink.byteCount
            val iterator = body.miscParts.values.iterator()
            // A length is returned only when miscParts is empty; any entry ends in an exception.
            if (iterator.hasNext()) {
                androidx.activity.result.c.v(iterator.next())
                throw NullPointerException()
            }
            length
        }

        // The state's current value must be an Int or null.
        13 -> (target as State<*>).value as Int?
        else -> DensityScope(
            (target as DensityOwner).density
        )
    }

    companion object {
        @JvmField
        var xorTable: CharArray? = null

        @JvmStatic
        fun decodeString(encoded: String): String {
            // the table is built once, on first use
            if (xorTable == null) {
                // One entry per index, so an input can be at most 32767 characters long.
                xorTable = CharArray(32767)
                var seed = 3
                for (i in 0 until 32767) {
                    // Each entry comes from the previous seed and its index, so the whole table
                    // follows from the starting seed 3.
                    seed = q_2.e(seed, seed xor i, 18, 63)
                    xorTable!![i] = seed.toChar()
                }
            }
            val decoded = CharArray(encoded.length)
            val source = encoded.toCharArray()
            for (i in encoded.indices) {
                // XOR with the same entry undoes itself, so running decodeString on its own output
                // gives back the original input.
                decoded[i] = (source[i].code xor xorTable!![i].code).toChar()
            }
            return String(decoded)
        }
    }
}
