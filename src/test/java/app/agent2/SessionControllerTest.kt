package app.agent2

import app.diskcache.FileCache
import com.netflix.cl.Logger
import com.netflix.cl.model.envelope.LoggingEnvelope
import com.netflix.cl.model.event.discrete.game.GameplayStart
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Logic level: Agent2.start() makes the controller and sets it as the Logger's sender once the start exists.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionControllerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = Logger.setEventSender(null)

    private fun controller(dir: File, uploaded: MutableList<LoggingEnvelope>?) =
        SessionController(RuntimeEnvironment.getApplication(), null).apply {
            executor = Executors.newSingleThreadScheduledExecutor()
            cache = FileCache(dir)
            uploader = uploaded?.let { list -> ClientLoggingUploader { list += it; true } }
        }

    private fun SessionController.drain() {
        executor.submit {}.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun eventsAreBatchedAndSentThroughTheLogger() {
        val sent = mutableListOf<LoggingEnvelope>()
        val controller = controller(folder.newFolder("cl"), sent)
        Logger.setEventSender(controller(folder.newFolder("other"), null)) // takes the events other tests left pending
        Logger.setEventSender(controller)
        repeat(SessionController.BATCH_SIZE - 1) { controller.sendEvent(JSONObject().put("n", it), false) }
        controller.drain()
        assertTrue(sent.isEmpty())

        controller.sendEvent(JSONObject().put("n", 29), false)
        Logger.logPriorityEvent(GameplayStart("session-1"), "gameplay")
        controller.drain()
        assertEquals(listOf(30, 1), sent.map { it.size() })
        assertTrue(controller.cache.entries.isEmpty())
    }

    @Test
    fun batchesWrittenOfflineSurviveARestartAndAreSentLater() {
        val dir = folder.newFolder("offline")
        val first = controller(dir, null) // no way to send: batches stay on disk
        first.sendEvent(JSONObject().put("level", 3), true)
        first.drain()
        assertEquals(1, first.cache.entries.size)

        val sent = mutableListOf<LoggingEnvelope>()
        val restarted = controller(dir, sent)
        restarted.config()
        restarted.executor.submit(restarted.task).get(5, TimeUnit.SECONDS)
        assertEquals(3, sent.single().getEvents().single().getInt("level"))
        assertTrue(restarted.cache.entries.isEmpty())
        assertTrue(restarted.lastRunTime > 0)
    }

    @Test
    fun aRefusedUploadKeepsTheBatch() {
        val controller = controller(folder.newFolder("refused"), null)
        controller.uploader = ClientLoggingUploader { false }
        controller.sendEvent(JSONObject().put("x", 1), true)
        controller.drain()
        assertEquals(1, controller.cache.entries.size)
    }
}
