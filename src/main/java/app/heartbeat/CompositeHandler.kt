/*
 * Gathers many small interface adapters in one class, and the mode fixed at construction picks
 * branches in get and isCompleted. Many members cast an untyped argument to a known type and then
 * read or clear it, and others return a fixed value. writeGifData copies a GIF drawable's decoder
 * bytes to a file and reports an IOException as false, while then turns a false task result into
 * an ApiException. The companion adds two helpers that need no instance: a binary search over a
 * newline-separated byte table of dotted names assumed sorted, and a writer that quotes a string
 * and escapes characters through a lookup table into an okio sink.
 */
package app.heartbeat

import android.util.Log
import androidx.fragment.app.W_2
import app.bits.BitSized
import app.bits.EventListener
import app.empty.EmptyHolder
import app.encoder.EncodeOptions
import app.encoder.ResourceEncoder
import app.events.EventPayload
import app.files.FileIo
import app.frames.FrameInfo
import app.gif.GifDrawableState
import app.holder.ViewHolderOwner
import app.image.ImageCallback
import app.json.JsonEscapes
import app.notifier.Notifier
import app.resource.ResourceRef
import app.simple.SimpleHolder
import app.tasks.TaskHandler
import app.viewstate.ViewStateInfo
import com.airbnb.epoxy.T_2
import com.bumptech.glide.manager.e_2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.database.core.view.QueryParams
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlin.coroutines.CoroutineContext
import okio.BufferedSink

/**
 * Only mode 27 (in get) and mode 4 (in isCompleted) are tested, and every other value takes the
 * default branch.
 */
class CompositeHandler(
    @JvmField val mode: Int
) : CoroutineContext.Key<CoroutineContext.Element>,
    context.FetchProgressStep,
    ResourceEncoder,
    ViewHolderOwner,
    e_2,
    EventListener,
    BitSized,
    Notifier,
    ImageCallback,
    Continuation<Any, Any?>,
    TaskHandler,
    T_2 {

    /**
     * Ignores source and uses mode 15, so get returns a new SimpleHolder(0) and isCompleted takes
     * the map path.
     */
    constructor(source: W_2) : this(15)

    /**
     * The payload must really be a MutableList, or the cast throws ClassCastException.
     */
    override fun clearList(payload: Any) {
        (payload as MutableList<Any>).clear()
    }

    fun getCount(state: Any): Int = (state as FrameInfo).count

    /**
     * Mode 27 returns the shared EmptyHolder.EMPTY, while any other mode builds a fresh
     * SimpleHolder on each call.
     */
    override fun get(): Any = when (mode) {
        27 -> EmptyHolder.EMPTY
        else -> SimpleHolder(0)
    }

    override fun currentTime(): Long = System.currentTimeMillis()

    override fun onMessage(message: String) {
    }

    fun isEnabled(state: Any): Boolean = (state as FrameInfo).enabled

    fun canEncode(source: Any, file: File, target: File): Boolean {
        return true
    }

    override fun writeGifData(
        rawData: Any,
        originPart: File,
        taskScheduler: EncodeOptions
    ): Boolean {
        // rawData must be a ResourceRef whose get() yields a GifDrawableState, or a
        // ClassCastException is thrown, which the IOException handler does not catch.
        val drawable = (rawData as ResourceRef<*>).get() as GifDrawableState
        return try {
            // A read-only view of the decoder's data buffer, so the write cannot alter the
            // decoder's bytes or move the original buffer's position.
            val byteBuffer = drawable.state.frameLoader.decoder.data.asReadOnlyBuffer()
            FileIo.writeToFile(byteBuffer, originPart)
            true
        } catch (e: IOException) {
            // Logging depends on the tag's WARN level, so the caller learns of the failure only
            // through the false return.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun getEncodeMode(options: EncodeOptions): Int = 1

    override fun onEvent(event: EventPayload) {
    }

    override fun stop() {
    }

    /**
     * In mode 4 state is a Boolean and the result is its negation. Otherwise state is a map and
     * needs a ViewStateInfo under QueryParams.i with complete set, so a missing entry counts as
     * not complete.
     */
    override fun isCompleted(state: Any): Boolean =
        if (mode == 4) {
            !(state as Boolean)
        } else {
            val info = (state as Map<*, *>)[QueryParams.i] as ViewStateInfo?
            info != null && info.complete
        }

    @Throws(ApiException::class)
    override fun then(task: Task<Any>): Any? {
        // task.result must be a Boolean: true lets this return null, and false becomes an
        // ApiException carrying status code 13 and the unregistered message.
        val updated = task.result as Boolean
        if (!updated) {
            throw ApiException(Status(13, "listener already unregistered"))
        }
        return null
    }

    companion object {
        @JvmField
        var instance: CompositeHandler? = null

        /**
         * Binary search over newline-separated entries in [bytes] for the entry equal to
         * the labels from [labelIndex] on, joined with '.'.
         */
        @JvmStatic
        fun findDomainIndex(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high bound a byte range of the table, with high exclusive; each round finds
            // the entry around the midpoint and drops the half the query cannot be in.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Walk back to the start of the entry around the midpoint.
                var mid = (low + high) / 2
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                // When the walk stops at -1 the entry is the first one and starts at byte 0. Every
                // entry, the last included, must end in a newline for the forward scan to stop.
                val start = mid + 1
                var offset = 1
                var end: Int
                while (true) {
                    end = start + offset
                    if (bytes[end] == 10.toByte()) {
                        break
                    }
                    offset++
                }
                val entryLength = end - start
                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var entryByteIndex = 0
                var compareResult: Int
                // Compares query and entry one byte at a time as unsigned values, feeding a '.'
                // between labels in place of a label byte.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = 46
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    // A positive value means the query sorts after this entry, and a negative
                    // value means it sorts before.
                    compareResult = labelByte - (bytes[start + entryByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    entryByteIndex++
                    labelByteIndex++
                    if (entryByteIndex == entryLength) {
                        break
                    }
                    // The loop stops when the entry runs out (above) or the last label runs out
                    // (below); otherwise it moves on to the next label.
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Set to -1 so that the increment after the dot comparison leaves
                    // labelByteIndex at 0, the next label's first byte.
                    labelByteIndex = -1
                }
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = end + 1
                        continue
                    }
                    // The bytes matched so far are equal, so whichever side has bytes left over is
                    // longer and sorts later.
                    val entryBytesLeft = entryLength - entryByteIndex
                    var labelBytesLeft = labels[currentLabel].size - labelByteIndex
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= entryBytesLeft) {
                        if (labelBytesLeft <= entryBytesLeft) {
                            // Example: labels [b, c] from index 0 against entry "b.c" compare b,
                            // '.', c, leaving 0 bytes on both sides, so "b.c" is returned.
                            return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                        }
                        // The query has more bytes, e.g. "b.c" against the entry "b", so it lies
                        // after this entry.
                        low = end + 1
                        continue
                    }
                }
                // Reached when the query sorts before the entry or is a proper prefix of it, so
                // the search continues below this entry's start.
                high = mid
            }
            return null
        }

        @JvmStatic
        fun writeQuotedString(sink: BufferedSink, string: String) {
            // The table is indexed by character codes below 128, and a null slot means the
            // character is written unchanged.
            val escape = JsonEscapes.replacements
            // Writes the opening double quote; the closing one is still written when the string is
            // empty.
            sink.writeByte(34)
            // last marks where the not-yet-written run of plain characters begins, so plain text
            // is copied in whole slices rather than one character at a time.
            var last = 0
            var i = 0
            val length = string.length
            while (i < length) {
                val c = string[i]
                val replacement: String?
                if (c.code < 128) {
                    replacement = escape[c.code]
                    if (replacement == null) {
                        i++
                        continue
                    }
                } else if (c == '\u2028') {
                    // U+2028 and U+2029 take the replacement path too, though they lie outside the
                    // table's range.
                    replacement = ""
                } else if (c == '\u2029') {
                    replacement = ""
                } else {
                    // Any other non-ASCII character stays in the pending run and is copied
                    // unchanged.
                    i++
                    continue
                }
                // Flushes the pending run before the replacement so the output keeps the input
                // order.
                if (last < i) {
                    sink.writeUtf8(string, last, i)
                }
                sink.writeUtf8(replacement)
                i++
                last = i
            }
            // Writes any plain tail that follows the last replacement.
            if (last < length) {
                sink.writeUtf8(string, last, length)
            }
            sink.writeByte(34)
        }
    }
}
