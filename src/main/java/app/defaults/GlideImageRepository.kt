/*
 * Turns a Glide bitmap load into a suspend call, and separately decodes strings through a lazily
 * built character table. loadBitmap suspends, starts a Glide request whose listener owns the
 * continuation, and returns whatever that listener resumes with. The companion's decryptString
 * fills its table on first use and reuses it afterwards.
 */
package app.defaults

import android.graphics.Bitmap
import androidx.fragment.app.q_2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.netflix.imageloader.ImageRepository
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import request.RequestTarget
import util.Util

class GlideImageRepository(
    private val activityHolder: ActivityHolder,
) : ImageRepository {
    override suspend fun loadBitmap(imageUrl: String): Any? {
        val activity = activityHolder.activity

        return suspendCoroutine { continuation ->
            try {
                // A null activity throws here, and the catch below turns that into a failed load
                // instead of leaving the coroutine suspended.
                Util.checkNotNull(
                    activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
                )

                val requestManager = Glide.with(activity)
                val requestBuilder = requestManager.asBitmap()
                    .load(imageUrl)
                    .listener(BitmapRequestListener(continuation))
                val target = RequestTarget()
                // Starts the request; the coroutine stays suspended until the listener resumes it.
                requestBuilder.into(target)
            } catch (t: Throwable) {
                // A failure while starting the request fails the load; otherwise the listener resumes the continuation.
                continuation.resumeWithException(t)
            }
        }
    }

    companion object {

        private var decodeTable: CharArray? = null

        fun decryptString(input: String): String {
            if (decodeTable == null) {
                // Built once and kept in the companion, so later calls skip this loop; an input
                // longer than 32767 chars would index past the table.
                decodeTable = CharArray(32767)
                var value = 3
                for (index in 0 until 32767) {
                    value = q_2.e(value, value xor index, 81, 63)
                    decodeTable!![index] = value.toChar()
                }
            }
            val table = decodeTable!!
            val result = CharArray(input.length)
            val inputChars = input.toCharArray()
            for (i in input.indices) {
                // result starts zero-filled, so each output char is the input char XORed with the
                // table entry at the same position.
                result[i] = (result[i].code + (inputChars[i].code xor table[i].code)).toChar()
            }
            return String(result)
        }
    }

}
