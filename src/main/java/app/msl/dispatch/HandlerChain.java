package app.msl.dispatch;

import app.network.MultiHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The handlers told of each MSL response, in the order they were added; the set they are kept in
 * is the target of the given holder.
 */
public final class HandlerChain {
    /** One handler of MSL responses. */
    public interface Handler {
        void onResponse(String endpoint, byte[] payload);
    }

    public final MultiHandler holder;

    public HandlerChain(final MultiHandler holder) {
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    private Collection<Object> handlers() {
        return (Collection<Object>) holder.target;
    }

    public synchronized void add(final Handler handler) {
        handlers().add(handler);
    }

    public synchronized void remove(final Handler handler) {
        handlers().remove(handler);
    }

    public void dispatch(final String endpoint, final byte[] payload) {
        final List<Object> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(handlers());
        }
        for (final Object handler : snapshot) {
            ((Handler) handler).onResponse(endpoint, payload);
        }
    }
}
