package app.launch

import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputConnection
import androidx.appcompat.app.b
import androidx.emoji2.text.EmojiSpan
import androidx.fragment.app.W_2
import androidx.fragment.app.q_2
import app.achievements.db.AchievementStatus2
import app.animation.InterpolatorHolder
import app.bits.EventListener
import app.compose.util.IoUtils
import app.display.DisplayUtils
import app.errors.AppException
import app.image.ImageCallback
import app.provision.ProvisionTask
import app.results.ResultListener
import app.work.TaskHandler
import app.tasks.TaskResult
import app.theme.ThemeColors
import app.ui.tabs.ConnectionWatcher
import app.view.ViewStateInfo
import com.airbnb.epoxy.m
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.bumptech.glide.manager.e_2
import com.bumptech.glide.manager.i_2
import com.google.android.gms.common.internal.zas
import com.google.android.material.tabs.TabLayout
import com.netflix.games.util.Logger
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.Executors
import kotlin.math.roundToInt

class AppLaunchReporter(val kind: Int) : ResultListener, EventListener, ImageCallback,
    TaskHandler, b, m, AppsFlyerRequestListener, e_2, com.bumptech.glide.manager.m, zas, Logger {

    constructor(glideComponent: i_2, fragmentComponent: W_2) : this(22)

    companion object {
        /** The kind of the SDK's games logger (as ServiceContainer builds it). */
        const val DEFAULT = 29

        var xorTable: CharArray? = null

        @JvmStatic
        fun getByIndex(index: Int): AchievementStatus2? {
            return AchievementStatus2.byId[index]
        }

        /**
         * Obtains the bounding box for a given tab view. Unless [TabLayout.B] is set, a [ConnectionWatcher]
         * gets bounds centred on its content, at least 24dp wide; any other view gets its own bounds.
         *
         * @param tabLayout The TabLayout instance that contains the tab.
         * @param tabView The View representing the tab whose bounds are to be determined.
         * @return A RectF object representing the bounding box of the tab.
         */
        fun getTabBounds(tabLayout: TabLayout, tabView: View?): RectF {
            if (tabView == null) return RectF()

            if (!tabLayout.isTabIndicatorFullWidth && tabView is ConnectionWatcher) {
                val tabViewChild = tabView as ConnectionWatcher
                var devPixelsContentWidth = tabViewChild.contentWidth
                val devPixelsContentHeight = tabViewChild.contentHeight
                val minContentWidth = DisplayUtils.dpToPx(tabViewChild.context, 24).toInt()
                if (devPixelsContentWidth < minContentWidth) {
                    devPixelsContentWidth = minContentWidth
                }
                val centerX = (tabViewChild.left + tabViewChild.right) / 2
                val centerY = (tabViewChild.top + tabViewChild.bottom) / 2
                val halfWidth = devPixelsContentWidth / 2
                val halfHeight = devPixelsContentHeight / 2
                val bounds = RectF((centerX - halfWidth).toFloat(), (centerY - halfHeight).toFloat(), (centerX + halfWidth).toFloat(), (centerY + halfHeight).toFloat())

                return bounds
            }
            return RectF(
                tabView.left.toFloat(),
                tabView.top.toFloat(),
                tabView.right.toFloat(),
                tabView.bottom.toFloat()
            )
        }

        /**
         * Generates a [Path] for a line between two specified endpoints.
         *
         * @param startX The x-coordinate of the starting point of the line.
         * @param startY The y-coordinate of the starting point of the line.
         * @param endX The x-coordinate of the endpoint of the line.
         * @param endY The y-coordinate of the endpoint of the line.
         * @return A [Path] object representing the line between the specified points.
         */
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path = Path().apply {
            moveTo(startX, startY)
            lineTo(endX, endY)
        }

        /**
         * Deletes the emoji spans found around a collapsed selection in an [Editable], within a range that
         * extends the given lengths before and after the cursor.
         *
         * @param inputConnection an [InputConnection] to notify of the deletion event. May be null if none is available
         * @param editable the [Editable] to delete from. May be null if none is available
         * @param beforeLength number of source/emoji codepoints before the cursor to delete. Must be non-negative
         * @param afterLength number of source/emoji codepoints after the cursor to delete. Must be non-negative
         * @param asCodepoints if true, lengths are in code points. Otherwise they are in UTF-16 chars.
         * @return true if any emoji span was found in the range and deleted
         */
        fun deleteEmojiAroundSelection(
            inputConnection: InputConnection?, editable: Editable?, beforeLength: Int, afterLength: Int, asCodepoints: Boolean
        ): Boolean {
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false
            var start: Int
            var end: Int
            if (asCodepoints) {
                // Walk backwards over the requested code points; -1 marks a broken surrogate pair
                var codePointsRemaining = beforeLength.coerceAtLeast(0)
                start = -1
                if (selectionStart >= 0 && editable.length >= selectionStart && codePointsRemaining >= 0) {
                    var position = selectionStart
                    var leadingSurrogate = false
                    while (true) {
                        if (codePointsRemaining == 0) {
                            start = position
                            break
                        }
                        if (--position < 0) {
                            if (!leadingSurrogate) start = 0
                            break
                        }
                        val c = editable[position]
                        if (leadingSurrogate) {
                            if (!Character.isHighSurrogate(c)) break
                            codePointsRemaining--
                            leadingSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            codePointsRemaining--
                        } else if (Character.isHighSurrogate(c)) {
                            break
                        } else {
                            leadingSurrogate = true
                        }
                    }
                }

                // Walk forwards in the same way
                codePointsRemaining = Math.max(afterLength, 0)
                val length = editable.length
                end = -1
                if (selectionEnd >= 0 && length >= selectionEnd && codePointsRemaining >= 0) {
                    var position = selectionEnd
                    var trailingSurrogate = false
                    while (true) {
                        if (codePointsRemaining == 0) {
                            end = position
                            break
                        }
                        if (position >= length) {
                            if (!trailingSurrogate) end = length
                            break
                        }
                        val c = editable[position]
                        if (trailingSurrogate) {
                            if (!Character.isLowSurrogate(c)) break
                            codePointsRemaining--
                            position++
                            trailingSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            codePointsRemaining--
                            position++
                        } else if (Character.isLowSurrogate(c)) {
                            break
                        } else {
                            position++
                            trailingSurrogate = true
                        }
                    }
                }

                if (start == -1 || end == -1) return false
            } else {
                start = (selectionStart - beforeLength).coerceAtLeast(0)
                end = (selectionEnd + afterLength).coerceAtMost(editable.length)
            }
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans != null && spans.size > 0) {
                selectionStart = start
                selectionEnd = end
                val len = spans.size
                for (i in 0 until len) {
                    val emojiSpan = spans[i]
                    val tmpSelectionStart = editable.getSpanStart(emojiSpan)
                    val tmpSelectionEnd = editable.getSpanEnd(emojiSpan)
                    selectionStart = selectionStart.coerceAtMost(tmpSelectionStart)
                    selectionEnd = selectionEnd.coerceAtLeast(tmpSelectionEnd)
                }
                selectionStart = selectionStart.coerceAtLeast(0)
                selectionEnd = selectionEnd.coerceAtMost(editable.length)
                inputConnection.beginBatchEdit()
                editable.delete(selectionStart, selectionEnd)
                inputConnection.endBatchEdit()
                return true
            }

            return false
        }

        /**
         * Decodes a string by XOR-ing each character with a lazily generated key table.
         */
        fun xorDecode(encoded: String): String {
            if (xorTable == null) {
                xorTable = CharArray(32767)
                var state = 3
                for (index in 0 until 32767) {
                    state = q_2.e(state, state xor index, 55, 63)
                    xorTable!![index] = state.toChar()
                }
            }

            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (index in encoded.indices) {
                decoded[index] = (decoded[index].code + (chars[index].code xor xorTable!![index].code)).toChar()
            }

            return String(decoded)
        }

        /**
         * Reads all lines of the stream and joins them without line separators.
         */
        @Throws(IOException::class)
        fun readStreamToString(inputStream: InputStream?): String? {
            if (inputStream == null) return null

            val stringBuilder = StringBuilder()
            val inputStreamReader = InputStreamReader(inputStream)
            var bufferedReader: BufferedReader? = null

            try {
                bufferedReader = BufferedReader(inputStreamReader)
                var line: String?

                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            } finally {
                IoUtils.closeQuietly(bufferedReader)
                IoUtils.closeQuietly(inputStreamReader)
            }

            return stringBuilder.toString()
        }
    }

    // Behaviour depends on [kind]
    override fun matches(obj: Any?): Boolean {
        when (kind) {
            2 -> {
                val tuple = obj as TaskResult
                return tuple.isSuccessful
            }
            4 -> {
                return obj as Boolean
            }
            5 -> {
                val tuple = obj as ViewStateInfo
                return !tuple.isHandled
            }
        }
        return true
    }
    override fun get(): Any = when (kind) {
        12 -> ProvisionTask(Executors.newSingleThreadExecutor(), 0)
        else -> "com.google.android.datatransport.events"
    }

    override fun onMessage(str: String) {}
    override fun debug(tag: String, provider: () -> String) {}
    override fun error(tag: String, provider: () -> String) {}
    override fun info(tag: String, provider: () -> String) {}
    override fun onResult(result: Any?) {
    }

    override fun verbose(tag: String, provider: () -> String) {}
    override fun warning(tag: String, provider: () -> String) {}

    /**
     * Sets the indicator's horizontal bounds between the bounds of two tabs according to a fraction.
     *
     * @param tabLayout The TabLayout instance that contains the tabs.
     * @param currentTab The tab the indicator moves from.
     * @param previousTab The tab the indicator moves towards.
     * @param scrollViewOffset The fraction of the way from [currentTab] to [previousTab].
     * @param indicatorDrawable The indicator whose bounds are set.
     */
    fun updateIndicatorBounds(tabLayout: TabLayout, currentTab: View?, previousTab: View?, scrollViewOffset: Float, indicatorDrawable: Drawable) {
        val currentTabBounds = getTabBounds(tabLayout, currentTab)
        val previousTabBounds = getTabBounds(tabLayout, previousTab)
        val left = currentTabBounds.left.toInt()
        val right = previousTabBounds.left.toInt()
        val left2 = currentTabBounds.right.toInt()
        val right2 = previousTabBounds.right.toInt()

        val interpolator: LinearInterpolator = InterpolatorHolder.linear
        indicatorDrawable.setBounds(
            left + (scrollViewOffset * (right - left).toFloat()).roundToInt(),
            indicatorDrawable.bounds.top,
            left2 + (scrollViewOffset * (right2 - left2).toFloat()).roundToInt(),
            indicatorDrawable.bounds.bottom
        )
    }

    fun invokeMakePathElements(instance: Any, instanceFiles: ArrayList<*>, file: File, pathElementsList: ArrayList<*>): Array<Any>? {
        val method = ThemeColors.findMethod(instance.javaClass, "makePathElements", arrayOf(List::class.java, File::class.java, List::class.java))
        try {
            return method.invoke(instance, instanceFiles, file, pathElementsList) as Array<Any>?
        } catch (e: Exception) {
            throw AppException(5,
                "Failed to invoke method makePathElements on an object of type ${instance.javaClass}", e)
        }
    }
    override fun onError(errorCode: Int, errorDescription: String) {
        Log.d("Civ6Application", "Launch failed to be sent:\nError code: $errorCode\nError description: $errorDescription")
    }

    override fun onSuccess() {
        Log.d("Civ6Application", "Launch sent successfully, got 200 response code from server")
    }

}
