package com.netflix.cl.util

import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded

/**
 * Keeps the navigation levels (CL NavigationLevel sessions) that are open, in the order they
 * started: the current one is the last that started and has not ended.
 */
object NavigationLevelCollector : SessionListener {
    /** For Kotlin callers that name the instance the way Java does. */
    val INSTANCE: NavigationLevelCollector
        get() = this

    private val open = ArrayList<NavigationLevel>()

    @get:JvmName("currentNavigationLevel")
    val currentNavigationLevel: NavigationLevel?
        get() = synchronized(open) { open.lastOrNull() }

    @JvmStatic
    fun getCurrentNavigationLevel(): NavigationLevel? = currentNavigationLevel

    /** Starts listening to the logger's sessions (once). */
    fun initListener() {
        Logger.addSessionListeners(this)
    }

    override fun onStartSession(session: Session) {
        if (session is NavigationLevel) synchronized(open) { open.add(session) }
    }

    override fun onEndSession(session: Session, sessionEnded: SessionEnded) {
        if (session is NavigationLevel) synchronized(open) { open.remove(session) }
    }
}
