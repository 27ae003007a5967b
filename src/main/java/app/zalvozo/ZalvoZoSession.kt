package app.zalvozo

import android.content.Context
import android.os.Bundle
import app.agent.AgentProvider
import app.lifecycle.ActivityListener
import app.traceconfig.TraceType
import app.traces.ActivityTrace
import app.traces.BackgroundTrace
import app.traces.ColdStartTrace
import app.traces.FragmentTrace
import app.traces.PageTrace
import app.traces.TypedTrace
import app.traces.ViewTrace
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.context.PerformanceTrace
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.util.NavigationLevelCollector
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.ui.NetflixActivity
import java.util.concurrent.TimeUnit

class ZalvoZoSession(
        private val context: Context,
        private val platform: NetflixPlatform,
        configs: List<ZalvoZoOptions>
) : ActivityListener {

    companion object : SecondaryTag(SecondaryTag.tag) {
        val LOG = SessionLog(SessionLog.TAG)

        /** The companion under the name the report step reads its log tag from. */
        val companion: SecondaryTag get() = this

        /** Samples taken sooner than this after the trace was reset are dropped, not reported. */
        val MIN_SAMPLE_INTERVAL_NANOS = TimeUnit.SECONDS.toNanos(1)

        /** A report whose first event starts at or before this time (no valid clock) is not sent. */
        const val REPORT_THRESHOLD = 0L

        /** Updates the traces for a navigation from [currentView] to [targetView] (see [updateTraces]). */
        fun updateNavigation(traceSession: ZalvoZoSession, currentView: AppView?, targetView: AppView?) =
            updateTraces(traceSession, currentView, targetView)

        val ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1)
        val ONE_SECOND_MICROS = TimeUnit.SECONDS.toMicros(1)

        private val fiveMinutesInMillis = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
        private val oneMinuteInMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES)
        private val tenSecondsInMillis = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS)

        val configs = listOf(
                ZalvoZoOptions(TraceType.TYPED, emptyList(), tenSecondsInMillis, TraceCallbacks.DEFAULT),
                // 5 minutes
                ZalvoZoOptions(TraceType.ACTIVITY, emptyList(), fiveMinutesInMillis, TraceCallbacks.DEFAULT),
                ZalvoZoOptions(TraceType.VIEW, emptyList(), oneMinuteInMillis, TraceCallbacks.DEFAULT)
        )

        val minuteConfig = ZalvoZoOptions(TraceType.FRAGMENT, emptyList(), oneMinuteInMillis, TraceCallbacks.DEFAULT)

        val tenSecondConfig = ZalvoZoOptions(TraceType.BACKGROUND, emptyList(), tenSecondsInMillis, TraceCallbacks.DEFAULT)

        val stopConfig = ZalvoZoOptions(TraceType.COLD_START, emptyList(), tenSecondsInMillis, TraceCallbacks.DEFAULT)

        /**
         * Updates traces when the view changes from [currentView] to [targetView].
         *
         * Active traces that belong to the target view or are ignored get stopped,
         * inactive traces that are neither get started.
         */
        fun updateTraces(
                traceSession: ZalvoZoSession,
                currentView: AppView?,
                targetView: AppView?
        ) = traceSession.run {
            fun areCoexistedWithCurrentView(targetView: AppView?) = with(typesByView) {
                (currentView?.let { containsKey(it) } ?: false) || (targetView?.let { containsKey(it) } ?: false)
            }

            if ((areCoexistedWithCurrentView(targetView) || ignoredViews.isNotEmpty()) && targetView != null) {
                traceByType.forEach { (_, trace) ->
                    val shouldStop = trace.active
                            && (typesByView[targetView]?.contains(trace.type) == true || ignoredViews.contains(trace.type))
                    val shouldStart = !trace.active
                            && !(typesByView[targetView]?.contains(trace.type) == true || ignoredViews.contains(trace.type))

                    if (shouldStop) {
                        trace.stop()
                    }

                    if (shouldStart) {
                        trace.start()
                    }
                }
            }
        }
    }

    /**
     * True while the app is in the foreground.
     */
    private var started = false

    /**
     * Trace types that stay stopped when traces resume or the view changes.
     */
    private val ignoredViews = hashSetOf<TraceType>()

    var lastResetNanos = System.nanoTime()

    /** Collects trace events. */
    val recorder = CustomEventRecorder()

    /** Id of CL context associated with the trace context. */
    private var contextId: Long? = null

    /** Whether the recorded trace is reset when traces resume. */
    @JvmField
    var needsReset = true

    private val handler: TraceHandler = DefaultTraceHandler()

    /** The trace thread the report step runs on. */
    val executor: AgentReadyListener2 = DefaultTraceHandler.shared

    private val typesByView = mutableMapOf<AppView, MutableList<TraceType>>()

    var navigationLevel: NavigationLevel? = null

    @JvmField
    val traceByType: Map<TraceType, PageTrace>

    init {
        traceByType = configs.associate { traceOptions ->
            traceOptions.entries.forEach { view ->
                typesByView.getOrPut(view) { mutableListOf() }.add(traceOptions.type)
            }
            traceOptions.type to when (traceOptions.type) {
                TraceType.TYPED -> {
                    TypedTrace(TraceType.TYPED, traceOptions.callback, handler, traceOptions.intervalMillis)
                }

                TraceType.BACKGROUND -> BackgroundTrace(handler, traceOptions.callback, traceOptions.intervalMillis)
                TraceType.FRAGMENT -> FragmentTrace(context, handler, traceOptions.callback, traceOptions.intervalMillis)
                TraceType.VIEW -> ViewTrace(context, handler, traceOptions.callback, traceOptions.intervalMillis)
                TraceType.ACTIVITY -> ActivityTrace(context, handler, traceOptions.callback, traceOptions.intervalMillis)
                TraceType.COLD_START -> ColdStartTrace(context, handler, traceOptions.callback, traceOptions.intervalMillis)
            }
        }

        val navigationSessionListener = NavigationSessionListener(this)
        val callbackAdapter = CallbackAdapter(this)
        val agentProvider = (platform.agent() as AgentProvider)
        agentProvider.foregroundListeners.register(callbackAdapter)
        val collector = NavigationLevelCollector.INSTANCE
        collector.initListener()
        Logger.INSTANCE.addSessionListeners(navigationSessionListener)
        if (navigationLevel == null) {
            navigationLevel = collector.currentNavigationLevel
        }
    }

    /**
     * Callback when the app enters foreground. Resume paused traces.
     */
    override fun onForeground() {
        started = true

        resumeTraces()
    }

    override fun onBackground() {
        started = false

        traceByType.forEach { (_, trace) -> trace.stop() }
    }

    override fun onActivityAttached(activity: NetflixActivity) {
    }

    override fun onActivityDetached(activity: NetflixActivity) {
    }

    override fun onActivityCreated(activity: NetflixActivity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: NetflixActivity) {

    }

    override fun onActivitySaveState(activity: NetflixActivity, outState: Bundle) {
    }

    override fun onActivityPaused(activity: NetflixActivity) {
    }

    override fun onActivityStopped(activity: NetflixActivity) {

    }

    /**
     * Starts all traces that are not ignored, resetting the recorded trace first when needed.
     *
     * Traces cannot run when the application is in the background.
     */
    fun resumeTraces() {
        if (!started) {
            return
        }

        if (needsReset) {
            resetTrace()
        }

        traceByType.forEach { (_, trace) ->
            if (!ignoredViews.contains(trace.type)) {
                trace.start()
            }
        }
    }

    /**
     * Resets timings.
     *
     * Clears existing record events, starts a new timing and replaces the CL context.
     */
    fun resetTrace() {
        lastResetNanos = System.nanoTime()

        recorder.run {
            events.clear()
            startTimesMicros.clear()
            counters.value.clear()
            histograms.value.clear()
            labels.value.clear()
            flags.value.clear()
            flushed.set(false)

        }
        with(recorder) {
            startTiming(RecorderLog.text(""))
        }
        contextId?.let { Logger.INSTANCE.removeContext(it) }
        contextId = Logger.INSTANCE.addContext(PerformanceTrace())
    }
}
