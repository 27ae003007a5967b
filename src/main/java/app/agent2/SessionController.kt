package app.agent2

import android.content.Context
import app.diskcache.FileCache
import app.diskcache.FileCacheEntry
import app.io.StreamSource
import com.netflix.cl.EventSender
import com.netflix.cl.model.envelope.LoggingEnvelope
import com.netflix.mediaclient.Log
import org.json.JSONObject
import java.io.FileInputStream
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService

/**
 * The client-logging agent's batching and upload: the [com.netflix.cl.Logger] hands it every event
 * (it is the Logger's [EventSender]); events are gathered into a [LoggingEnvelope] of at most
 * [BATCH_SIZE] events, which is written to the disk cache when full (or at once for a priority
 * event) and then uploaded. A batch leaves the disk only once the endpoint accepted it, so batches
 * written while offline survive a restart and are sent when the device is back online ([task]).
 */
class SessionController(val context: Context, val agents: Any?) : EventSender, ConnectivityNotifier.Listener {

    lateinit var executor: ScheduledExecutorService
    lateinit var cache: FileCache
    val conditions = UploadConditions(context)
    val notifier = ConnectivityNotifier()

    /** Where batches are sent; none set means they stay on disk. */
    @Volatile
    var uploader: ClientLoggingUploader? = null

    /** When the last upload run finished (0 before the first). */
    @Volatile
    var lastRunTime: Long = 0L

    private val lock = Any()
    private var current = LoggingEnvelope(UUID.randomUUID().toString())

    /** Uploads every batch on disk (oldest first). */
    val task = Runnable { uploadStored() }

    /**
     * Reads the batches written before this start into the cache's index: only the folder of the
     * batches' key (the cache folder's own name is hidden, "", so it can be the app's files folder).
     */
    fun config() {
        if (::cache.isInitialized && cache.entries.isEmpty()) {
            val dir = cache.resolveFile(CACHE_KEY, "")
            if (dir != cache.cacheDir) cache.loadEntries(dir)
        }
    }

    override fun sendEvent(event: JSONObject, priority: Boolean) {
        val full: LoggingEnvelope?
        synchronized(lock) {
            current.addEvent(event)
            full = if (priority || current.size() >= BATCH_SIZE) current.also { current = LoggingEnvelope(UUID.randomUUID().toString()) } else null
        }
        if (full != null) {
            if (::executor.isInitialized) executor.execute { store(full, upload = true) } else store(full, upload = false)
        }
    }

    /** Writes the batch being gathered to disk (on the agent's thread once it started). */
    fun flush() {
        val pending = synchronized(lock) {
            if (current.size() == 0) null else current.also { current = LoggingEnvelope(UUID.randomUUID().toString()) }
        }
        // the cache refuses writes on the main thread (sign-out flushes from there)
        pending?.let { if (::executor.isInitialized) executor.execute { store(it, upload = false) } else store(it, upload = false) }
    }

    /** Asks for an upload of every stored batch on the agent's thread (none before the agent started). */
    fun uploadLater() {
        if (::executor.isInitialized) executor.execute(task)
    }

    /** Records an envelope built elsewhere under [key] (headers are not kept). */
    fun record(envelope: LoggingEnvelope, key: String?, headers: HashMap<*, *>?) {
        store(envelope, upload = true, key = key)
    }

    private fun store(envelope: LoggingEnvelope, upload: Boolean, key: String? = CACHE_KEY) {
        val name = synchronized(cache) {
            cache.writeEntry(envelope.id, key, envelope.toJSONObject().toString().toByteArray(Charsets.UTF_8))
        }
        if (name == null) {
            Log.e(TAG, "client-logging batch not stored")
            return
        }
        if (upload && conditions.isActive()) uploadStored()
    }

    /** Uploads the stored batches while the endpoint accepts them; returns how many were sent. */
    fun uploadStored(): Int {
        val target = uploader ?: return 0
        var sent = 0
        val entries = synchronized(cache) {
            cache.entries.values.map { it as FileCacheEntry }.sortedBy { it.lastModified }
        }
        for (entry in entries) {
            val envelope = read(entry) ?: run {
                synchronized(cache) { cache.remove(entry.fileName) }
                null
            } ?: continue
            if (!target.upload(envelope)) break
            synchronized(cache) { cache.remove(entry.fileName) }
            sent++
        }
        lastRunTime = System.currentTimeMillis()
        return sent
    }

    private fun read(entry: FileCacheEntry): LoggingEnvelope? = runCatching {
        val file = cache.resolveFile(entry.key, entry.fileName)
        val bytes = FileInputStream(file).use { input ->
            FileCache.readFully(StreamSource { b, off, len -> input.read(b, off, len) }, file.length().toInt())
        }
        LoggingEnvelope.fromJSONObject(JSONObject(String(bytes, Charsets.UTF_8)))
    }.getOrNull()

    override fun onConnectivityChanged(online: Boolean) {
        conditions.update()
        if (online && ::executor.isInitialized) executor.execute(task)
    }

    companion object {
        const val TAG = "nf_cl_agent"
        const val BATCH_SIZE = 30
        const val CACHE_KEY = "cl"
    }
}
