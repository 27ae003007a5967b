package app.request;

import app.drm.AgentContext;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mslrequest.MslRequestData;

/**
 * What one MSL request is sent with (as the ESN migration names it): the session manager's
 * environment, the MSL context that protects it, the url, headers (none: empty), the response
 * encoding it expects and the encryption types it accepts.
 */
public final class AchievementStore extends MslRequestData {
    public AchievementStore(final AgentContext environment, final Object mslContext, final URL url, final Map<?, ?> headers, final Object responseEncoding, final List<?> allowedEncryptionTypes) {
        super(environment, mslContext, url, headers == null ? Collections.emptyMap() : headers, responseEncoding,
                allowedEncryptionTypes == null ? Collections.emptyList() : allowedEncryptionTypes);
    }
}
