/*
 * Turns navigation session events into sampling work for a ZalvoZoSession. Each start or end of a
 * NavigationLevel posts a sampling DeferredAction to the session's handler, then records the view
 * transition and the new current level; other session types are ignored. The foreground flag
 * passed to the action is read before onStartSession sets needsReset, so the first start while it
 * is false samples with flag false.
 */
package app.zalvozo

import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.util.NavigationLevelCollector
import com.netflix.cl.util.SessionListener

/**
 * Session listener reacting to navigation events
 */

class NavigationSessionListener(private val tracker: ZalvoZoSession) :
    SessionListener {
    override fun onEndSession(
        session: Session,
        sessionEnded: SessionEnded
    ) {
        if (session !is NavigationLevel) {
            return
        }

        val currentTracker = tracker
        // The executor must be a HandlerExecutor; the sample for the level that just ended runs
        // later on its handler.
        val needsReset = currentTracker.needsReset
        (currentTracker.executor as HandlerExecutor).handler.post(
            DeferredAction(currentTracker, session, needsReset)
        )
        // After posting, the current level becomes whatever the collector now reports, and the
        // transition runs from the ended view to it; a null level gives a null target view.
        currentTracker.navigationLevel =
            NavigationLevelCollector.getCurrentNavigationLevel()
        val sessionView = session.getView()
        val currentLevelView = currentTracker.navigationLevel?.getView()
        ZalvoZoSession.updateNavigation(
            currentTracker,
            sessionView,
            currentLevelView
        )
    }

    override fun onStartSession(session: Session) {
        if (session !is NavigationLevel) {
            return
        }

        val currentTracker = tracker
        // On the first start this session becomes the level, so the posted sample covers it.
        if (currentTracker.navigationLevel == null) {
            currentTracker.navigationLevel = session
        }

        val level = currentTracker.navigationLevel
        val needsReset = currentTracker.needsReset
        (currentTracker.executor as HandlerExecutor).handler.post(
            DeferredAction(currentTracker, level, needsReset)
        )
        // Traces are resumed only while needsReset is false; setting it true keeps later starts
        // from resuming again.
        if (!currentTracker.needsReset) {
            currentTracker.resumeTraces()
            currentTracker.needsReset = true
        }

        val previousView = currentTracker.navigationLevel?.getView()
        val sessionView = session.getView()
        ZalvoZoSession.updateNavigation(
            currentTracker,
            previousView,
            sessionView
        )
        // Stored last so updateNavigation above still sees the previous view.
        currentTracker.navigationLevel = session
    }
}
