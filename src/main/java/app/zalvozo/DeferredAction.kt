/*
 * Runs one of three deferred jobs, chosen by the constructor that built the object: a
 * performance-sampling pass over a ZalvoZoSession, a preference and notification update for a
 * Context that then completes a task, or a keyboard toggle on a profile PIN dialog. Each
 * constructor stores a kind tag, a flag and two untyped slots, and run casts the slots back by
 * kind, so each tag must stay paired with its slot types. The sampling pass captures collectors
 * and merges their statistics and metadata into the session's recorder. It then appends a
 * SampleEvent, flushes a report and logs it only if a timestamp in it passes a threshold, and
 * finally resets every collector and the trace.
 */
package app.zalvozo

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.support.v4.media.session.a_2
import android.text.TextUtils
import android.widget.EditText
import androidx.compose.ui.platform.h_2
import collectors.CollectorSetup
import collectors.ContinuousCollector
import collectors.SnapshotCollector
import com.google.android.gms.tasks.TaskCompletionSource
import com.netflix.cl.Logger
import com.netflix.cl.model.NetflixTraceCategory
import com.netflix.cl.model.NetflixTraceEventTypeSample
import com.netflix.cl.model.NetflixTraceStatus
import com.netflix.cl.model.NetlixAppState
import com.netflix.cl.model.SampleEvent
import com.netflix.cl.model.SampleEventArgs
import com.netflix.cl.model.SummaryStatistics
import com.netflix.cl.model.TraceEventFormatTypeX
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import java.util.concurrent.TimeUnit
import collectors.CollectionsKt
import metrics.TraceCollector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tracing.TraceMarker

class DeferredAction : Runnable {
    /**
     * Selects the branch in run: 0 is sampling, 1 is the context update, and any other value is
     * the keyboard toggle.
     */
    private val kind: Int
    /**
     * Meaning depends on kind: foreground state for sampling, enable for the context update, show
     * for the keyboard toggle.
     */
    private val flag: Boolean
    /**
     * Holds the session, context or fragment; extra holds the navigation level, completion source
     * or edit text, matching the same kind.
     */
    private val first: Any?
    private val extra: Any?

    constructor(
        session: ZalvoZoSession,
        level: NavigationLevel?,
        foreground: Boolean
    ) {
        // For sampling, flag picks foreground or background app state and the level supplies the
        // sample's screen; a null level leaves the screen null.
        kind = 0
        first = session
        extra = level
        flag = foreground
    }

    constructor(
        context: Context,
        enable: Boolean,
        completion: TaskCompletionSource<Void?>
    ) {
        // The completion source is resolved when run finishes, whatever happens inside this
        // branch.
        kind = 1
        first = context
        flag = enable
        extra = completion
    }

    constructor(
        show: Boolean,
        fragment: ProfilePinDialogFragment,
        editText: EditText?
    ) {
        kind = 2
        flag = show
        first = fragment
        extra = editText
    }

    override fun run() {

        val flag = this.flag
        val extraValue = this.extra
        val firstValue = this.first

        when (this.kind) {
            0 -> {
                val perfTracker = firstValue as ZalvoZoSession
                val traceEventRecorder = perfTracker.recorder

                // CollectorSetup.prepare runs unless the device fingerprint equals the decoded
                // value.
                if (!TextUtils.equals(StringDecoder.decode(""), Build.FINGERPRINT)) {
                    CollectorSetup.prepare()
                }

                // Nanoseconds since the session's last reset; below MIN_SAMPLE_INTERVAL_NANOS the
                // interval is too short to report.
                val elapsedTime = System.nanoTime() - perfTracker.lastResetNanos
                val minInterval = ZalvoZoSession.MIN_SAMPLE_INTERVAL_NANOS
                val traceByType = perfTracker.traceByType

                kotlin.run {
                    // Too soon: collectors are reset, enabled continuous ones restart capture and
                    // no sample is built; the cleanup loop after this block still runs as well.
                    if (elapsedTime < minInterval) {
                        for (entry in traceByType.entries) {
                            val item = entry.value as TraceCollector
                            item.reset()
                            if (item is ContinuousCollector && item.enabled) {
                                item.capture()
                            }
                        }
                        return@run
                    }

                    var hasData = false
                    val metadataRoot = JSONObject()

                    for (entry in traceByType.entries) {
                        val item = entry.value as TraceCollector
                        // In the foreground only snapshot collectors capture here and continuous
                        // ones keep what they gathered since their last restart; in the background
                        // every collector captures.
                        if (!flag || item is SnapshotCollector) {
                            item.capture()
                        }

                        // Collectors without data add nothing; hasData turns true once any
                        // collector has data.
                        if (item.hasData()) {
                            for (stat in item.statistics().entries) {
                                val statistics = stat.value as SummaryStatistics?
                                if (statistics != null) {
                                    val sampleKey = StringDecoder.decode("")
                                    val statKey = stat.key as String
                                    val labelsByKey = traceEventRecorder.labels.value

                                    // Statistics from all collectors are filed under one fixed
                                    // label, with the inner map created on first use; a statistic
                                    // key already stored by an earlier collector is overwritten.
                                    var statsStore: MutableMap<String, SummaryStatistics>? =
                                        labelsByKey[sampleKey]

                                    if (statsStore == null) {
                                        statsStore = LinkedHashMap()
                                        labelsByKey[sampleKey] = statsStore
                                    }
                                    statsStore[statKey] = statistics
                                }
                            }

                            val traces = item.metadata()
                            traces?.let {
                                val traceInfo = it.keys()
                                while (traceInfo.hasNext()) {
                                    val traceLabel = traceInfo.next()
                                    // Metadata from all collectors is flattened into one object,
                                    // so a later collector wins on a duplicate key.
                                    metadataRoot.put(traceLabel, it.get(traceLabel))
                                }
                            }

                            hasData = true
                        }
                    }

                    if (hasData) {
                        val appState =
                            if (flag) NetlixAppState.foreground else NetlixAppState.background
                        val level = extraValue as NavigationLevel?
                        val screen = level?.getView()
                        val traceKey = StringDecoder.decode("")
                        val traceCategory = NetflixTraceCategory.device
                        val traceStatus = NetflixTraceStatus.success
                        // Without a recorded start time no sample event is built, only a warning
                        // is logged, but the report below is still flushed.
                        val startMicros =
                            traceEventRecorder.startTimesMicros[traceKey]

                        if (startMicros != null) {
                            if (TraceEventRecorder.isTracingEnabled()) {
                                TraceMarker.endSection(
                                    startMicros.toInt(),
                                    traceKey
                                )
                            }

                            val nowMillis = System.currentTimeMillis()
                            val nowMicros = TimeUnit.MILLISECONDS.toMicros(nowMillis)
                            // Both values are in microseconds, e.g. start 1000000 and now 1250000
                            // give a duration of 250000.
                            val durationMicros = nowMicros - startMicros

                            val histogramInstance =
                                traceEventRecorder.histograms
                            val histogram =
                                histogramInstance.value[traceKey] as JSONObject?

                            if (histogram != null) {
                                // Each histogram value must read as a double; a non-numeric one
                                // throws IllegalStateException naming the key, which run does not
                                // catch, so the flush and cleanup below are skipped.
                                val histogramKeys = histogram.keys()
                                while (histogramKeys.hasNext()) {
                                    val histogramKey = histogramKeys.next()
                                    try {
                                        histogram.getDouble(histogramKey)
                                    } catch (ex: JSONException) {
                                        throw IllegalStateException(
                                            "${StringDecoder.decode("")}$histogramKey",
                                            ex
                                        )
                                    }
                                }
                            }

                            val inputFlags =
                                traceEventRecorder.flags.value[traceKey]
                            var jsonParser: JSONObject? = null

                            // Each flag list becomes a JSON array under its key; a missing or
                            // empty flags map leaves null in the sample arguments.
                            if (inputFlags != null && !inputFlags.isEmpty()) {
                                jsonParser = JSONObject()
                                for (modifier in inputFlags.entries) {
                                    val modKey = modifier.key as String
                                    val modValue = modifier.value as Iterable<*>
                                    val filterArr = CollectionsKt.h(modValue)

                                    val collection = ArrayList<Any?>(filterArr)
                                    val iterator = modValue.iterator()
                                    while (iterator.hasNext()) {
                                        collection.add(iterator.next())
                                    }

                                    jsonParser.put(modKey, JSONArray(collection))
                                }
                            }

                            val labelCache =
                                traceEventRecorder.labels.value[traceKey]

                            var outputJsonObject: JSONObject? = null
                            // Each stored SummaryStatistics becomes a JSON object under its label;
                            // with none stored this stays null.
                            if (labelCache != null && !labelCache.isEmpty()) {
                                outputJsonObject = JSONObject()

                                for (cacheItem in labelCache.entries) {
                                    outputJsonObject.put(
                                        cacheItem.key as String,
                                        (cacheItem.value as SummaryStatistics).toJSONObject()
                                    )
                                }
                            }

                            // A missing histogram becomes an empty object, so the arguments never
                            // get null in this slot.
                            val storedHistogram =
                                histogramInstance.value[traceKey] as JSONObject? ?: JSONObject()

                            val configuration = SampleEventArgs(
                                appState,
                                jsonParser,
                                null,
                                outputJsonObject,
                                null,
                                storedHistogram,
                                screen,
                                traceStatus,
                                metadataRoot
                            )

                            val eventList =
                                traceEventRecorder.events
                            val formatType =
                                TraceEventFormatTypeX.X
                            val eventType =
                                NetflixTraceEventTypeSample.sample
                            val systemTrace = SampleEvent(
                                configuration,
                                durationMicros,
                                traceCategory,
                                traceKey,
                                formatType,
                                eventType,
                                startMicros
                            )

                            eventList.add(systemTrace)
                        } else {
                            Log.warn(
                                TraceEventRecorder.companion.logTag,
                                StringDecoder.decode("")
                            )
                        }
                    }

                    // The report is flushed whenever a collector had data, even if the sample
                    // event was skipped for a missing start time.
                    if (hasData) {
                        val eventFactory = SystemTraceFactory()

                        val report = traceEventRecorder.flushReport(eventFactory)

                        try {
                            val data = report.data
                            val fieldLabel = StringDecoder.decode("")

                            // Reads the first element of a named array and a long field from it; a
                            // missing field, an empty array or a non-object element throws and is
                            // caught below.
                            val sublabel =
                                data.getJSONArray(fieldLabel).get(0) as JSONObject
                            val timeStamp =
                                sublabel.getLong(StringDecoder.decode(""))

                            // A report whose timestamp is at or below REPORT_THRESHOLD is dropped
                            // without logging.
                            if (timeStamp <= ZalvoZoSession.REPORT_THRESHOLD) {
                                return@run
                            }
                        } catch (ex: Exception) {
                            // Any failure while reading the report logs an error and drops the
                            // report instead of sending it.
                            val message = StringDecoder.decode("")
                            val logTag =
                                ZalvoZoSession.companion.logTag
                            Log.error(
                                logTag,
                                message,
                                ex
                            )
                            return@run
                        }
                        // Reached only when the timestamp is above the threshold.
                        Logger.logEvent(report)
                    }
                }

                // Runs after every path through the block above unless an exception escapes,
                // leaving collectors restarted for the next interval.
                for (entry in perfTracker.traceByType.entries) {
                    val item = entry.value as TraceCollector
                    item.reset()

                    if (item is ContinuousCollector && item.enabled) {
                        item.capture()
                    }
                }
                // The trace is reset last, after all collectors have been reset.
                perfTracker.resetTrace()
            }

            1 -> {
                firstValue as Context
                extraValue as TaskCompletionSource<Void?>

                try {
                    // The update runs only when the calling uid matches the app's own uid;
                    // otherwise only the package name is logged.
                    if (Binder.getCallingUid() == firstValue.applicationInfo.uid) {
                        val storePreferences =
                            a_2.g(firstValue)
                        val editor = storePreferences.edit()
                        // The boolean preference is written true whatever the flag is.
                        editor.putBoolean("", true)
                        editor.apply()

                        val notificationManager =
                            firstValue.getSystemService(NotificationManager::class.java)!!
                        // With flag set, h_2.l is called; otherwise h_2.y is called only if the
                        // manager's notification delegate matches the compared literal.
                        if (flag) {
                            h_2.l(notificationManager)
                        } else if ("" == notificationManager.notificationDelegate) {
                            h_2.y(notificationManager)
                        }
                    } else {
                        val errMessage = ""
                        val errTarget = StringBuilder(errMessage)
                        val pkgName = firstValue.packageName
                        val errorMsg = errTarget.append(pkgName).toString()
                        android.util.Log.e("", errorMsg)
                    }
                } finally {
                    // trySetResult completes the task without throwing if it is already complete,
                    // so waiters are released even when an exception escapes the try.
                    extraValue.trySetResult(null)
                }
            }

            else -> {
                firstValue as ProfilePinDialogFragment
                // The flag shows or hides the keyboard for the given edit text, which may be null.
                ProfilePinDialogFragment.toggleKeyboard(flag, firstValue, extraValue as EditText?)
            }
        }
    }
}
