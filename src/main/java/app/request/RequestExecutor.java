package app.request;

import app.client.GraphQlClient;

/** Runs a prepared MSL request and answers its reply. */
public interface RequestExecutor {
    MslResult execute(GraphQlClient request);
}
