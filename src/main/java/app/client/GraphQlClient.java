package app.client;

import java.io.Closeable;

import mslrequest.MslSession;

/**
 * One MSL request in flight (as the ESN migration names it): how often it may be tried, what it
 * sends ({@code requestData}) and the session its exchange runs in ({@code responseHandler}).
 * Closing it releases it: no further attempt is made.
 */
public final class GraphQlClient extends transport.GraphQlClient implements Closeable {
    public MslSession responseHandler;

    public GraphQlClient(final int maxAttempts, final boolean released) {
        super(maxAttempts, released);
    }

    @Override
    public void close() {
        released = true;
    }
}
