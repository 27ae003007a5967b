package app.alrenex

import android.content.Context
import app.keystore.SecureKeyProvider
import com.google.firebase.messaging.v_2
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestDatabase
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import zenvadex.queue.OpenDatabaseLambda
import zenvadex.queue.RequestKey

// The request-queue role of v_2: b_2 the context, c_2 the key provider of the database's passphrase, d the
// lock that guards opening it, e the open RequestDatabase (opened on first use by OpenDatabaseLambda). Queued
// requests are kept in that database, so they survive a restart of the app.

/** The queue's key-store entry (the passphrase of its database). */
const val REQUEST_QUEUE_KEY = "cloudsave_request_queue"

/** A request queue kept in [context]'s files. */
fun v_2(context: Context): v_2 = v_2().apply {
    b_2 = context
    c_2 = SecureKeyProvider(context, REQUEST_QUEUE_KEY)
    d = Mutex()
}

private suspend fun <T> v_2.onQueue(block: (RequestDatabase) -> T): T {
    val database = OpenDatabaseLambda(this)()
    return withContext(Dispatchers.IO) { block(database) }
}

/** Queues the request. */
suspend fun v_2.m(entry: RequestEntry): Long = onQueue { it.requestDao().insert(entry) }

/** Removes the user's slot's request with key [slotKey]. */
suspend fun v_2.n(userId: String, slotId: String, slotKey: String): Int =
    onQueue { it.requestDao().delete(userId, slotId, slotKey) }

/** The newest queued request for the user's slot, or null. */
suspend fun v_2.o(userId: String, slotId: String): RequestEntry? = onQueue { it.requestDao().latest(userId, slotId) }

/** How many requests are queued. */
suspend fun v_2.t(): Int = onQueue { it.requestDao().count() }

/** Every queued request, oldest first. */
suspend fun v_2.all(): List<RequestEntry> = onQueue { it.requestDao().all() }

/** The queued requests as the queue replay reads them: user, action, slot and the key of each (oldest first). */
suspend fun v_2.p(): List<RequestKey> = all().map { RequestKey(it.userId, it.action, it.slotId, it.slotKey) }
