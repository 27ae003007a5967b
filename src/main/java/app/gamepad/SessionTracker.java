package app.gamepad;

import android.content.Context;


import gamesession.SessionInfo;

/**
 * Tracks the current game session for gameplay events: its id (from the stored SessionInfo, a new
 * one is started when there is none), when play last started, the play time accumulated before
 * that, idle time, and the local event capture switch.
 */
public final class SessionTracker {
    public final EventCapture eventCapture;
    public final IdleTimer idleTimer = new IdleTimer();
    public volatile long startMillis;
    public volatile long accumulatedMillis;
    private volatile SessionInfo sessionInfo;
    /** The id last handed out, and the start of the play running when it was (0: none). */
    private volatile String currentId;
    private volatile long currentIdPlay;

    public SessionTracker(Context context) {
        this.eventCapture = new EventCapture(context);
    }

    void attach(SessionInfo info) {
        this.sessionInfo = info;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * The current session's id; starts a new session when the stored one was cleared, except while
     * play runs (a sign-out clears it before the play stops): that play ends in the session it began in.
     */
    public synchronized String getSessionToken() {
        SessionInfo info = sessionInfo;
        if (info == null) {
            return null;
        }
        if (!info.isActive() && startMillis > 0L && startMillis == currentIdPlay && currentId != null) {
            return currentId;
        }
        if (!info.isActive()) {
            info.setId(java.util.UUID.randomUUID().toString());
            info.setStartTime(System.currentTimeMillis());
            accumulatedMillis = 0L;
        }
        currentId = info.getId();
        currentIdPlay = startMillis;
        return currentId;
    }

    /** Play time of the session: what was accumulated plus the running stretch, if playing. */
    public long elapsedMillis() {
        long start = startMillis;
        long running = start > 0L ? Math.max(0L, System.currentTimeMillis() - start) : 0L;
        return accumulatedMillis + running;
    }
}
