package app.games.zenvadex

import androidx.fragment.app.q_2
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.DeletePlayerBlobResult

/**
 * [DeleteBlobResultHandler] processes the result of a [ZenvaDexSync.launchRequest] as it applies
 * to the deletion of a blob result. Failures depend only on [SignatureScheme] as the result of deletion does
 * not provide a blob.
 *
 */
class DeleteBlobResultHandler(
    private val callback: Callback<DeletePlayerBlobResult>
) : ButtonSizeMapping {
    override fun handleResult(outcome: DeleteBlobOutcome) {
        val result = when (outcome.status) {
            SignatureScheme.SUCCESS, SignatureScheme.CONFLICT -> {
                NetflixResult.withData(DeletePlayerBlobResult(outcome.conflict))
            }

            else -> {
                NetflixResult.withError(outcome.status.code, outcome.message)
            }
        }

        callback.onResult(result)
    }

    companion object {
        /** Key stream used by [decodeString], built on first use. */
        @JvmField
        var keyStream: CharArray? = null

        /** Decodes a string constant by XOR with the generated key stream. */
        @JvmStatic
        fun decodeString(encoded: String): String {
            if (keyStream == null) {
                val stream = CharArray(32767)
                keyStream = stream
                var seed = 3
                for (index in 0 until 32767) {
                    seed = q_2.e(seed, seed xor index, 58, 63)
                    stream[index] = seed.toChar()
                }
            }
            val keys = keyStream!!
            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (index in encoded.indices) {
                decoded[index] = (decoded[index].code + (chars[index].code xor keys[index].code)).toChar()
            }
            return String(decoded)
        }
    }

}
