/*
 * Relays app foreground and background changes to a ZalvoZoSession. Coming to the foreground asks
 * the session to resume its traces. Going to the background clears the session's needsReset flag
 * and pauses every PageTrace held in its traceByType map.
 */
package app.zalvozo;

import app.status2.ForegroundListener;

import trace.PageTrace;

import java.util.Iterator;
import java.util.Map;

public final class CallbackAdapter implements ForegroundListener {
    public final ZalvoZoSession owner;

    public CallbackAdapter(final ZalvoZoSession owner) {
        this.owner = owner;
    }

    @Override // app.status2.ForegroundListener
    public final void onForeground() {
        final SecondaryTag companion = ZalvoZoSession.Companion;
        this.owner.resumeTraces();
    }

    @Override // app.status2.ForegroundListener
    public final void onBackground() {
        final SecondaryTag companion = ZalvoZoSession.Companion;
        final ZalvoZoSession owner = this.owner;
        owner.needsReset = false;
        // Only the map's values are used, and each one is cast to PageTrace, so a value of any
        // other type throws ClassCastException.
        final Iterator iterator = ((Map) owner.traceByType).entrySet().iterator();
        while (iterator.hasNext()) {
            ((PageTrace) ((Map.Entry) iterator.next()).getValue()).pause();
        }
    }
}
