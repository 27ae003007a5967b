package shadows;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Robolectric shadow standing in for the device's Widevine DRM (android.media.MediaDrm's native
 * plugin), so that the project's DRM code runs unchanged on the host. It does real work:
 * sessions; key requests; key responses that load keys (a ClearKey-style JSON
 * {"keys":[{"kid":..,"k":..}]} names them, base64url; any other response makes the stand-in
 * generate a fresh AES-128 key and HMAC-SHA256 key for the session); offline key sets that
 * restoreKeys loads again; crypto sessions that encrypt / decrypt (AES/CBC/NoPadding), sign and
 * verify (HmacSHA256) with those keys; provisioning. The provisioning request's server address is
 * the setting {@code civvi.drm.provisioning.url} (system property), never a fixed address.
 * Tests make it fail through the static setters: no Widevine, a plugin that cannot be created,
 * a plugin without device ids, an unprovisioned device, a MediaDrm reset.
 */
@Implements(MediaDrm.class)
public class ShadowMediaDrm {
    public static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final String PROVISIONING_URL_SETTING = "civvi.drm.provisioning.url";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ByteBuffer ANY_KEY_ID = ByteBuffer.wrap(new byte[0]);

    // the device's state, shared by every MediaDrm of the process (reset between tests)
    private static boolean schemeSupported;
    private static boolean createFails;
    private static boolean provisioned;
    private static boolean resetPending;
    private static byte[] deviceUniqueId;
    private static final Map<ByteBuffer, Map<ByteBuffer, byte[][]>> offlineKeySets = new HashMap<>();
    private static final List<ShadowMediaDrm> instances = new ArrayList<>();

    private static Object stateOwner;

    /**
     * Robolectric makes a new Application for every test: the device's state starts afresh then
     * (custom shadows get no resetter call).
     */
    private static synchronized void fresh() {
        Object app = RuntimeEnvironment.getApplication();
        if (app != stateOwner) {
            stateOwner = app;
            reset();
        }
    }

    @RealObject
    private MediaDrm realDrm;

    private final Map<String, String> stringProperties = new HashMap<>();
    private final Map<ByteBuffer, Session> sessions = new HashMap<>();
    private boolean released;

    /** One open session: its keys by key id (each an {AES key, HMAC key} pair) and its last key request. */
    private static final class Session {
        final Map<ByteBuffer, byte[][]> keys = new HashMap<>();
        byte[] requestData;
        int keyType;
    }

    /** Back to a provisioned device with Widevine, nothing failing, no key sets (each test starts so). */
    public static synchronized void reset() {
        schemeSupported = true;
        createFails = false;
        provisioned = true;
        resetPending = false;
        deviceUniqueId = new byte[32];
        RANDOM.nextBytes(deviceUniqueId);
        offlineKeySets.clear();
        instances.clear();
    }

    public static synchronized void setSchemeSupported(boolean supported) {
        fresh();
        schemeSupported = supported;
    }

    /** Creating a MediaDrm throws UnsupportedSchemeException (the plugin cannot be made). */
    public static synchronized void setCreateFails(boolean fails) {
        fresh();
        createFails = fails;
    }

    public static synchronized void setProvisioned(boolean value) {
        fresh();
        provisioned = value;
    }

    public static synchronized boolean isProvisioned() {
        fresh();
        return provisioned;
    }

    /** The plugin's device unique id; null makes it a plugin that gives an empty one. */
    public static synchronized void setDeviceUniqueId(byte[] id) {
        fresh();
        deviceUniqueId = id;
    }

    /** The next crypto or session call of any MediaDrm throws MediaDrmResetException and drops all sessions. */
    public static synchronized void resetOnNextCall() {
        fresh();
        resetPending = true;
    }

    /** The keys of an offline key set ({AES key, HMAC key} by key id), for a backend stand-in. */
    public static synchronized Map<ByteBuffer, byte[][]> keySet(byte[] keySetId) {
        fresh();
        return offlineKeySets.get(ByteBuffer.wrap(keySetId));
    }

    /** Every MediaDrm made since the last reset. */
    public static synchronized List<ShadowMediaDrm> instances() {
        fresh();
        return new ArrayList<>(instances);
    }

    public synchronized int openSessionCount() {
        return sessions.size();
    }

    public boolean isReleased() {
        return released;
    }

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
        fresh();
        synchronized (ShadowMediaDrm.class) {
            return schemeSupported && ByteBuffer.wrap(uuid).getLong() == WIDEVINE.getMostSignificantBits();
        }
    }

    @Implementation
    protected void native_setup(Object weakThis, byte[] uuid, String appPackageName) {
        fresh();
        synchronized (ShadowMediaDrm.class) {
            if (createFails || !schemeSupported
                    || ByteBuffer.wrap(uuid).getLong() != WIDEVINE.getMostSignificantBits()) {
                ShadowMediaDrm.<RuntimeException>sneakyThrow(new UnsupportedSchemeException("no plugin for this scheme"));
            }
            instances.add(this);
        }
        stringProperties.put(MediaDrm.PROPERTY_VENDOR, "Google");
        stringProperties.put(MediaDrm.PROPERTY_VERSION, "18.0.0");
        stringProperties.put(MediaDrm.PROPERTY_DESCRIPTION, "Widevine CDM (host stand-in)");
        stringProperties.put(MediaDrm.PROPERTY_ALGORITHMS, "AES/CBC/NoPadding,HmacSHA256");
        stringProperties.put("securityLevel", "L3");
        stringProperties.put("systemId", "22590");
    }

    @Implementation
    protected void native_release() {
        released = true;
        synchronized (this) {
            sessions.clear();
        }
    }

    @Implementation
    protected synchronized byte[] openSessionNative(int level) throws NotProvisionedException, ResourceBusyException {
        checkReset();
        if (!isProvisioned()) {
            throw new NotProvisionedException("device is not provisioned");
        }
        byte[] id = random(8);
        sessions.put(ByteBuffer.wrap(id), new Session());
        return id;
    }

    @Implementation
    protected synchronized void closeSessionNative(byte[] sessionId) {
        sessions.remove(ByteBuffer.wrap(sessionId));
    }

    @Implementation
    protected synchronized MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType,
            int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        checkReset();
        if (!isProvisioned()) {
            throw new NotProvisionedException("device is not provisioned");
        }
        Session session = session(scope);
        byte[] nonce = random(16);
        byte[] data = new byte[nonce.length + (init == null ? 0 : init.length)];
        System.arraycopy(nonce, 0, data, 0, nonce.length);
        if (init != null) {
            System.arraycopy(init, 0, data, nonce.length, init.length);
        }
        session.requestData = data;
        session.keyType = keyType;
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", data);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    /**
     * Loads the keys of a key response into the session (the scope is the session id, or the data
     * of a key request made in it). Offline keys are also saved as a key set whose id is returned.
     */
    @Implementation
    protected synchronized byte[] provideKeyResponse(byte[] scope, byte[] response)
            throws NotProvisionedException, DeniedByServerException {
        checkReset();
        if (response == null || response.length == 0) {
            throw new DeniedByServerException("empty key response");
        }
        Session session = sessions.get(ByteBuffer.wrap(scope));
        if (session == null) {
            for (Session candidate : sessions.values()) {
                if (candidate.requestData != null && MessageDigest.isEqual(candidate.requestData, scope)) {
                    session = candidate;
                }
            }
        }
        if (session == null) {
            throw new IllegalStateException("no session for this key response");
        }
        Map<ByteBuffer, byte[][]> keys = parseKeys(response);
        session.keys.putAll(keys);
        if (session.keyType != MediaDrm.KEY_TYPE_OFFLINE) {
            return new byte[0];
        }
        byte[] keySetId = random(8);
        synchronized (ShadowMediaDrm.class) {
            offlineKeySets.put(ByteBuffer.wrap(keySetId), new HashMap<>(keys));
        }
        return keySetId;
    }

    @Implementation
    protected synchronized void restoreKeys(byte[] sessionId, byte[] keySetId) {
        checkReset();
        Map<ByteBuffer, byte[][]> keys;
        synchronized (ShadowMediaDrm.class) {
            keys = keySetId == null ? null : offlineKeySets.get(ByteBuffer.wrap(keySetId));
        }
        if (keys == null) {
            throw new IllegalArgumentException("unknown key set");
        }
        session(sessionId).keys.putAll(keys);
    }

    @Implementation
    protected synchronized void removeKeys(byte[] sessionId) {
        synchronized (ShadowMediaDrm.class) {
            if (offlineKeySets.remove(ByteBuffer.wrap(sessionId)) != null) {
                return;
            }
        }
        session(sessionId).keys.clear();
    }

    @Implementation
    protected synchronized HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        HashMap<String, String> status = new HashMap<>();
        status.put("KeyCount", String.valueOf(session(sessionId).keys.size()));
        return status;
    }

    @Implementation
    protected MediaDrm.ProvisionRequest getProvisionRequestNative(int certType, String certAuthority) {
        MediaDrm.ProvisionRequest request = ReflectionHelpers.callConstructor(MediaDrm.ProvisionRequest.class);
        ReflectionHelpers.setField(request, "mData",
                Base64.encodeToString(random(24), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                        .getBytes(StandardCharsets.US_ASCII));
        ReflectionHelpers.setField(request, "mDefaultUrl", System.getProperty(PROVISIONING_URL_SETTING, ""));
        return request;
    }

    @Implementation
    protected MediaDrm.Certificate provideProvisionResponseNative(byte[] response) throws DeniedByServerException {
        if (response == null || response.length == 0) {
            throw new DeniedByServerException("empty provisioning response");
        }
        setProvisioned(true);
        return null;
    }

    @Implementation
    protected synchronized List<byte[]> getOfflineLicenseKeySetIds() {
        List<byte[]> ids = new ArrayList<>();
        synchronized (ShadowMediaDrm.class) {
            for (ByteBuffer id : offlineKeySets.keySet()) {
                ids.add(id.array());
            }
        }
        return ids;
    }

    @Implementation
    protected synchronized int getOpenSessionCount() {
        return sessions.size();
    }

    @Implementation
    protected int getMaxSessionCount() {
        return 16;
    }

    @Implementation
    protected int getSecurityLevel(byte[] sessionId) {
        return MediaDrm.SECURITY_LEVEL_SW_SECURE_CRYPTO;
    }

    @Implementation
    protected synchronized String getPropertyString(String name) {
        String value = stringProperties.get(name);
        if (value == null) {
            throw new IllegalArgumentException("unknown property " + name);
        }
        return value;
    }

    @Implementation
    protected synchronized void setPropertyString(String name, String value) {
        stringProperties.put(name, value);
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        if (MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(name)) {
            synchronized (ShadowMediaDrm.class) {
                return deviceUniqueId == null ? new byte[0] : deviceUniqueId.clone();
            }
        }
        throw new IllegalArgumentException("unknown property " + name);
    }

    @Implementation
    protected void setPropertyByteArray(String name, byte[] value) {
        if (MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(name)) {
            throw new IllegalArgumentException("read-only property " + name);
        }
    }

    @Implementation
    protected static void setCipherAlgorithmNative(MediaDrm drm, byte[] sessionId, String algorithm) {
        if (!"AES/CBC/NoPadding".equals(algorithm)) {
            throw new IllegalArgumentException("unsupported cipher " + algorithm);
        }
        of(drm).session(sessionId);
    }

    @Implementation
    protected static void setMacAlgorithmNative(MediaDrm drm, byte[] sessionId, String algorithm) {
        if (!"HmacSHA256".equals(algorithm)) {
            throw new IllegalArgumentException("unsupported mac " + algorithm);
        }
        of(drm).session(sessionId);
    }

    @Implementation
    protected static byte[] encryptNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv) {
        return of(drm).aes(Cipher.ENCRYPT_MODE, sessionId, keyId, input, iv);
    }

    @Implementation
    protected static byte[] decryptNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv) {
        return of(drm).aes(Cipher.DECRYPT_MODE, sessionId, keyId, input, iv);
    }

    @Implementation
    protected static byte[] signNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] message) {
        return of(drm).hmac(sessionId, keyId, message);
    }

    @Implementation
    protected static boolean verifyNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] message, byte[] signature) {
        return MessageDigest.isEqual(of(drm).hmac(sessionId, keyId, message), signature);
    }

    private static ShadowMediaDrm of(MediaDrm drm) {
        return Shadow.extract(drm);
    }

    private synchronized byte[] aes(int mode, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv) {
        checkReset();
        if (input.length % 16 != 0 || iv == null || iv.length != 16) {
            throw new IllegalArgumentException("input must be whole AES blocks and the IV one block");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key(sessionId, keyId)[0], "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized byte[] hmac(byte[] sessionId, byte[] keyId, byte[] message) {
        checkReset();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(sessionId, keyId)[1], "HmacSHA256"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[][] key(byte[] sessionId, byte[] keyId) {
        Session session = session(sessionId);
        byte[][] key = session.keys.get(ByteBuffer.wrap(keyId == null ? new byte[0] : keyId));
        if (key == null) {
            key = session.keys.get(ANY_KEY_ID);
        }
        if (key == null) {
            throw new IllegalStateException("no key loaded for this key id");
        }
        return key;
    }

    private Session session(byte[] sessionId) {
        Session session = sessionId == null ? null : sessions.get(ByteBuffer.wrap(sessionId));
        if (session == null) {
            throw new IllegalStateException("session is not opened");
        }
        return session;
    }

    private void checkReset() {
        synchronized (ShadowMediaDrm.class) {
            if (!resetPending) {
                return;
            }
            resetPending = false;
            for (ShadowMediaDrm drm : instances) {
                drm.sessions.clear();
            }
        }
        throw new MediaDrmResetException("MediaDrm was reset");
    }

    /** ClearKey-style JSON keys (kid -> k, the same key for AES and HMAC), else a generated pair for any key id. */
    private static Map<ByteBuffer, byte[][]> parseKeys(byte[] response) {
        Map<ByteBuffer, byte[][]> keys = new HashMap<>();
        try {
            JSONArray list = new JSONObject(new String(response, StandardCharsets.UTF_8)).getJSONArray("keys");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                byte[] kid = Base64.decode(entry.getString("kid"), Base64.URL_SAFE);
                byte[] k = Base64.decode(entry.getString("k"), Base64.URL_SAFE);
                keys.put(ByteBuffer.wrap(kid), new byte[][] {k, k});
            }
        } catch (Exception notJson) {
            keys.clear();
        }
        if (keys.isEmpty()) {
            keys.put(ANY_KEY_ID, new byte[][] {random(16), random(32)});
        }
        return keys;
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
