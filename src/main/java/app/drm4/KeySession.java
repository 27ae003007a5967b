package app.drm4;

import android.util.Base64;

/**
 * One set of DRM keys as the MSL crypto code tracks it: the MediaDrm session the keys are loaded
 * in ({@code sessionId}, null while closed), the key request that asked for them
 * ({@code requestData}, {@code keyId}) and the offline key set they were saved as
 * ({@code keyData}; Kotlin callers name it {@code request}), which restoreKeys loads again.
 */
public final class KeySession {
    public byte[] sessionId;
    public byte[] keyId;
    public byte[] requestData;
    public CryptoRequest keyData;

    public CryptoRequest getRequest() {
        return keyData;
    }

    public void setRequest(CryptoRequest request) {
        this.keyData = request;
    }

    @Override
    public String toString() {
        return "KeySession{sessionId=" + (sessionId == null ? null : Base64.encodeToString(sessionId, Base64.NO_WRAP))
                + ", keySet=" + keyData + "}";
    }
}
