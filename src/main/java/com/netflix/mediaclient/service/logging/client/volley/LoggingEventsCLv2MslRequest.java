package com.netflix.mediaclient.service.logging.client.volley;

import app.deviceauth.MslSessionManager;
import cleanup.RequestCleanup;
import com.netflix.cl.model.envelope.LoggingEnvelope;
import com.netflix.mediaclient.android.app.NetflixStatus;
import com.netflix.mediaclient.service.msl.volley.MslEndpoint;
import com.netflix.mediaclient.service.msl.volley.MslSessionManagerExtKt;
import credentials.UserCredentials;
import defaults.DefaultResponse;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mslrequest.MslRequestData;
import mslrequest.MslRequestExecutorImpl;
import mslrequest.MslResult;
import mslrequest.MslSessionStore;
import org.json.JSONException;
import org.json.JSONObject;
import transport.GraphQlClient;

/**
 * The client-logging upload (CL v2) over MSL: one envelope of logging events, sent as JSON to the
 * client-logging endpoint through the GraphQL agent's queue and MSL session; the endpoint answers
 * how many events it accepted ({"accepted": n}). {@code done} hears whether the envelope was
 * accepted. (Java, so that its string decoder is a plain static method that its superclass's
 * static initializer can call before this class's own initializer has run.)
 */
public class LoggingEventsCLv2MslRequest extends ClientLoggingMslRequest {
    public final LoggingEnvelope envelope;
    private final Function1<Boolean, Unit> done;
    public String body;
    /** How many events the endpoint acknowledged (-1 before its answer). */
    public int accepted = -1;

    public LoggingEventsCLv2MslRequest(LoggingEnvelope envelope, Function1<Boolean, Unit> done) {
        this.envelope = envelope;
        this.done = done;
    }

    /** The string decoder of the client-logging requests: hands its input back (every constant reads ""). */
    public static String decodeString(String encoded) {
        return encoded;
    }

    @Override
    public void prepare() {
        body = envelope.toJSONObject().toString();
    }

    @Override
    public String buildRequestBody() {
        if (body == null) {
            prepare();
        }
        return body;
    }

    @Override
    public MslResult buildRequest(byte[] bytes, Map<?, ?> map, String userToken, UserCredentials credential) throws MalformedURLException {
        MslSessionManager sender = (MslSessionManager) mslSettings;
        HashMap<Object, Object> headers = new HashMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        app.drm.AgentContext endpoint = sender.agentContext;
        URL requestUrl;
        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException e) {
            requestUrl = endpoint.getUrlProvider().getUrl();
        }
        GraphQlClient request = new GraphQlClient(3, false);
        MslRequestData data = new MslRequestData(endpoint, sender.cryptoContext, requestUrl, headers,
                DefaultResponse.value, Collections.emptyList());
        request.requestData = data;
        request.sessionResult = MslSessionStore.INSTANCE.openSession(sender,
                MslSessionManagerExtKt.createMessageHeader(sender, bytes == null ? new byte[0] : bytes, userToken, credential, credential != null, false),
                data);
        try {
            return new MslRequestExecutorImpl(sender).execute(request);
        } finally {
            RequestCleanup.release(request);
        }
    }

    /** Reads the acknowledgement; an answer that accepted none of a non-empty envelope's events is refused. */
    @Override
    public void parseBody(byte[] bytes) {
        JSONObject answer;
        try {
            answer = new JSONObject(new String(bytes == null ? new byte[0] : bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accepted = answer.optInt("accepted", -1);
        if (accepted < 0 || (accepted == 0 && envelope.size() > 0)) {
            throw new IllegalStateException("the client-logging endpoint accepted none of the envelope's events");
        }
    }

    @Override
    public void onSuccess(Object response) {
        done.invoke(true);
    }

    @Override
    public void onFailure(NetflixStatus status) {
        done.invoke(false);
    }
}
