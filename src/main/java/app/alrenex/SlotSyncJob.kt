package app.alrenex

import androidx.fragment.app.q_2
import app.session.RemoteSyncTask
import com.google.firebase.messaging.v_2
import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SlotSyncJob(private val session: RemoteSyncTask, private val accountId: String) {
    private val messagePrefix = SyncStateContinuation.decode("")
    private val skipPrefix = SyncStateContinuation.decode("")
    private val separator = SyncStateContinuation.decode("")
    private val logTag = SyncStateContinuation.decode("")
    private val middle = SyncStateContinuation.decode("")
    private val sep2 = SyncStateContinuation.decode("")
    private val uninitName = SyncStateContinuation.decode("")

    suspend fun run() {
        val localTracker = (session.resource as v_2?)
            ?: throw UninitializedPropertyAccessException("lateinit property $uninitName has not been initialized")
        val localCount = localTracker.t()
        val remoteCount = session.store().count()
        Log.debug(logTag, "$messagePrefix$accountId$middle$localCount$sep2$remoteCount")
        if (localCount <= remoteCount) {
            return
        }
        val tracker = session.resource as v_2?
            ?: throw UninitializedPropertyAccessException("lateinit property $uninitName has not been initialized")
        val pending = tracker.p()
        pending.forEach {
            if (session.store().read(
                    it.tag
                ) == null
            ) {
                val version: Int = it.version
                val key: String = it.key
                val namespace: String = it.namespace
                var payload: Any
                val tag: String = it.tag
                if (version == 0) {
                    payload = QuotedEventSender(namespace, key, tag)
                    session.store().put(
                        tag, payload
                    )
                } else if (version == 2) {
                    payload = DelayedEventSender(namespace, key, tag)
                    session.store().put(
                        tag, payload
                    )
                } else if (version == 1) {
                    payload = PlainEventSender(namespace, key, tag)
                    session.store().put(
                        tag, payload)
                } else if (version == 3) {
                    payload = SeparatedEventSender(namespace, key, tag)
                    session.store().put(
                        tag, payload
                    )
                } else if (version == 4) {
                    payload = SeparatedEventSender(namespace, key, tag)
                    session.store().put(
                        tag, payload
                    )
                } else if (version == 5) {
                    throw IllegalStateException(
                        q_2.p(
                            StringBuilder("$skipPrefix$namespace$separator$key"),
                            separator,
                            tag
                        )
                    )
                }
                (session.ownerOrScope as CoroutineScope).launch {
                    SlotSaveJob(session,it).run()
                }
            }
        }
    }
}
