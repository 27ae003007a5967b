package com.netflix.cl

import com.netflix.cl.model.Exclusive
import com.netflix.cl.model.event.Event
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.util.ExtCLUtils
import com.netflix.cl.util.SessionListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The client-logging (CL) event logger used all over the SDK.
 *
 * Events are serialized when they are logged, with the contexts active at that moment (locale,
 * device id, deep link, ...) and the ids of the open sessions, and handed to the [EventSender]
 * (set by the client-logging agent). Events logged before a sender is set wait in a bounded
 * queue and are handed over when it is set. Contexts are kept until removed; an [Exclusive]
 * context replaces the one of its type that was there before. Sessions get their id when
 * started; the session listeners hear of starts and ends.
 */
object Logger {
    /** For Kotlin callers that name the instance the way Java does. */
    val INSTANCE: Logger
        get() = this

    const val MAX_PENDING_EVENTS = 1000

    private val lock = Any()
    private val ids = AtomicLong(0L)
    private var sender: EventSender? = null
    private val pending = ArrayDeque<Pair<JSONObject, Boolean>>()
    private val contexts = LinkedHashMap<Long, Event>()
    private val sessions = LinkedHashMap<Long, Session>()
    private val listeners = CopyOnWriteArrayList<SessionListener>()

    /** Logs [event]; returns the id it was given. */
    fun logEvent(event: Event): Long = dispatch(event, false, null)

    /** Logs [event] to be sent without waiting for the next batch; [tag] names who logged it. */
    fun logPriorityEvent(event: Event, tag: String?): Long = dispatch(event, true, tag)

    /** Adds a context that every later event carries until [removeContext]; returns its id. */
    fun addContext(context: Event): Long {
        val id = ids.incrementAndGet()
        context.id = id
        synchronized(lock) {
            if (context is Exclusive) {
                contexts.entries.removeAll { it.value.javaClass == context.javaClass }
            }
            contexts[id] = context
        }
        return id
    }

    /** Removes the context with [id]; false when there was none. */
    fun removeContext(id: Long?): Boolean {
        if (id == null) return false
        synchronized(lock) { return contexts.remove(id) != null }
    }

    fun getActiveContexts(): List<Event> = synchronized(lock) { contexts.values.toList() }

    /** Starts [session] (logging its start) and tells the session listeners; returns its id. */
    fun startSession(session: Session): Long {
        val id = logEvent(session)
        synchronized(lock) {
            if (session is Exclusive) {
                sessions.entries.removeAll { it.value.javaClass == session.javaClass }
            }
            sessions[id] = session
        }
        listeners.forEach { it.onStartSession(session) }
        return id
    }

    /** Ends the session [ended] names (logging the end) and tells the listeners; false if it was not open. */
    fun endSession(ended: SessionEnded): Boolean {
        val session = ended.session ?: return false
        val removed = synchronized(lock) { sessions.remove(session.sessionId) }
        if (removed == null) return false
        session.markEnded()
        logEvent(ended)
        listeners.forEach { it.onEndSession(session, ended) }
        return true
    }

    /** Ends the open session with [id]. */
    fun endSession(id: Long): Boolean {
        val session = synchronized(lock) { sessions[id] } ?: return false
        return endSession(SessionEnded(session))
    }

    fun getOpenSessions(): List<Session> = synchronized(lock) { sessions.values.toList() }

    fun addSessionListeners(vararg sessionListeners: SessionListener) {
        sessionListeners.forEach { if (!listeners.contains(it)) listeners.add(it) }
    }

    fun removeSessionListener(listener: SessionListener) {
        listeners.remove(listener)
    }

    /** Sets (or clears) the sender; events waiting for one are handed to it in order. */
    fun setEventSender(eventSender: EventSender?) {
        if (eventSender == null) {
            synchronized(lock) { sender = null }
            return
        }
        val waiting: List<Pair<JSONObject, Boolean>>
        synchronized(lock) {
            sender = eventSender
            waiting = pending.toList()
            pending.clear()
        }
        waiting.forEach { eventSender.sendEvent(it.first, it.second) }
    }

    fun getEventSender(): EventSender? = synchronized(lock) { sender }

    fun getPendingEventCount(): Int = synchronized(lock) { pending.size }

    /**
     * Drops every context and ends every open session (each end is logged), so that nothing
     * logged afterwards carries the state of before (used when the player's privacy consent is
     * set again).
     */
    fun reset() {
        getOpenSessions().forEach { endSession(SessionEnded(it)) }
        synchronized(lock) { contexts.clear() }
    }

    private fun dispatch(event: Event, priority: Boolean, tag: String?): Long {
        val id = ids.incrementAndGet()
        event.id = id
        val json = event.toJSONObject()
        val target: EventSender?
        synchronized(lock) {
            if (contexts.isNotEmpty()) {
                json.put("contexts", JSONArray(contexts.values.map { it.toJSONObject() }))
            }
            if (sessions.isNotEmpty()) {
                json.put("sessionIds", JSONArray(sessions.keys.toList()))
            }
            ExtCLUtils.putValue(json, "tag", tag)
            target = sender
            if (target == null) {
                if (pending.size >= MAX_PENDING_EVENTS) pending.removeFirst()
                pending.addLast(json to priority)
            }
        }
        target?.sendEvent(json, priority)
        return id
    }
}
