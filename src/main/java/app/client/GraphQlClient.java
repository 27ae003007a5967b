package app.client;

import java.io.Closeable;

import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository;

import mslrequest.MslSession;

/**
 * A request of the SDK (the shrinker merged two kinds into this class):
 * an account status request (the repository it goes through and who hears its answer, an
 * app.auth.ManagedAgent), or one MSL request in flight as the ESN migration names it (how often it
 * may be tried, what it sends: {@code requestData}, and the session its exchange runs in:
 * {@code responseHandler}; closing it releases it, so no further attempt is made).
 */
public final class GraphQlClient extends transport.GraphQlClient implements Closeable {
    public final GraphQLRepository repository;
    public final Object callback;
    public MslSession responseHandler;

    public GraphQlClient(final GraphQLRepository repository, final Object callback) {
        super(1, false);
        this.repository = repository;
        this.callback = callback;
    }

    public GraphQlClient(final int maxAttempts, final boolean released) {
        super(maxAttempts, released);
        this.repository = null;
        this.callback = null;
    }

    @Override
    public void close() {
        released = true;
    }
}
