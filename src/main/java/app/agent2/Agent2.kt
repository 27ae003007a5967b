/*
 * Starts the logging agent: start() builds a SessionController and gives it a single-thread
 * scheduler as its executor. It also makes the controller the Logger's event sender, registers it
 * as a listener on its own notifier, and gives it a file cache under the app's files directory.
 * The same scheduler runs a check task every minute and a one-shot ScheduleTask 30 seconds after
 * start, so all of them run one at a time on one thread. flush() and reinitialize() use the
 * controller, so start() must have run before either is called.
 */
package app.agent2

import app.agent.AgentProvider
import app.agent.BaseAgent
import com.netflix.cl.ExtLogger
import com.netflix.cl.Logger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.AchievementSyncRepository
import com.netflix.nfgsdk.internal.PlatformClientContext
import app.diskcache.FileCache
import app.heartbeat.CompositeHandler
import app.gamepad.lifecycleTracker
import app.status2.StatusConstants
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Agent that runs a periodic check task and a one-shot start task on its own scheduler.
 */
class Agent2(context: PlatformClientContext, val settings: AgentConfig,
             moduleAgents: List<*>)
    : BaseAgent(context, moduleAgents), AgentContract, logging.LoggingAgentImpl {

    companion object {
        /**
         * Every Agent2 shares this one factory, so thread numbers keep counting across instances.
         */
        @JvmField
        val threadFactory = NamedThreadFactory()
    }

    /**
     * Both fields are set only in start(); reading either one earlier throws.
     */
    lateinit var controller: SessionController
    lateinit var scheduler: ScheduledExecutorService

    val counter = AtomicInteger()
    // Guards against starting the one-shot task more than once
    val started = AtomicBoolean(false)
    /**
     * One instance in mode 0, reused for every periodic run.
     */
    val checkTask = ScheduleTask(this, 0)

    val eventBuffer = CompositeHandler(8)

    override fun start() {

        Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))

        this.controller = SessionController(appContext, provider())

        Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
        val schedule = Executors.newSingleThreadScheduledExecutor(threadFactory)
        this.scheduler = schedule

        Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))

        // 60 000 ms: the first check runs one minute after start, then one minute after each run
        // ends, because the delay is fixed rather than the rate.
        val checkInterval = 1L * 60L * 1000L
        scheduler.scheduleWithFixedDelay(checkTask, checkInterval, checkInterval, TimeUnit.MILLISECONDS)

        val triggerInSeconds = 30L
        scheduler.schedule(ScheduleTask(this, 1), triggerInSeconds, TimeUnit.SECONDS)

        controller.let {
            // The one-shot task submits work through controller.executor, so that work also runs
            // on the scheduler's single thread. The field is set here, long before that task fires
            // 30 seconds after start.
            it.executor = scheduler
            Logger.setEventSender(it)

            Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
            it.notifier.addListener(it)

            Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
            Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
            val cacheDir = File(it.context.filesDir, EncodedStrings.decode(""))
            cacheDir.mkdirs()
            it.cache = FileCache(cacheDir)

            Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
        }

        if (settings == null) {
            throw IllegalStateException(EncodedStrings.decode(""))
        }

        val activityLifecycleTracker = (provider() as AgentProvider).lifecycleTracker

        val status = StatusConstants.STARTED
        // The status is set only after setup succeeds; an exception earlier in start() leaves it
        // unset.
        updateStatus(status)

        Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))
    }

    override fun getAgentName(): String {
        return EncodedStrings.decode("")
    }

    /**
     * Sign-out: logging starts afresh ([reinitialize] ends the signed-out player's sessions) and the
     * events gathered so far (the sign-out's own with them) are written to disk and sent.
     */
    override fun flush() {
        reinitialize()
        controller.flush()
        controller.uploadLater()
    }

    // hook for VPPA
    fun reinitialize() {
        Log.d(EncodedStrings.decode(""), EncodedStrings.decode(""))

        synchronized(AchievementSyncRepository::class.java) {}
        AchievementSyncRepository.reset()

        // Fails if start() has not run yet
        controller.let { ExtLogger.reinitForVppa() }
    }
}
