package app.msl.request;

import app.deviceauth.MslSessionManager;
import app.msl.client.RequestErrorHandler;

import zalsania.UserAuthData;

/** The settings of one MSL request; build() refuses a request without endpoint, payload or session. */
public final class RequestBuilder {
    public UserAuthData userAuthData;
    public MslSessionManager sessionManager;
    public byte[] payload;
    public String endpoint;
    public Boolean userAuthRequired;
    public MessageFactory messageFactory;
    public boolean requiresEncryption;
    public Boolean integrityOnly;
    public Boolean renewable;
    public boolean keyExchange;
    public RequestErrorHandler errorHandler;
    public boolean retryOnError;
    public int timeoutMs;

    public MslRequest build() {
        if (sessionManager == null || messageFactory == null) {
            throw new IllegalStateException("an MSL request needs a session manager and a message factory");
        }
        if (endpoint == null || endpoint.isEmpty()) {
            throw new IllegalArgumentException("an MSL request needs an endpoint");
        }
        if (payload == null) {
            throw new IllegalArgumentException("an MSL request needs a payload");
        }
        return new MslRequest(this);
    }
}
