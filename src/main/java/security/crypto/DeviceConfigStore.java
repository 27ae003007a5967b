package security.crypto;

import android.content.Context;

import app.drm3.DeviceFingerprint;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ByteEncoding;
import com.netflix.mediaclient.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The encrypted device-config store: SecureConfigStore derives its AES key from the device
 * identity (HKDF) and loads the JSON config kept AES-GCM sealed in the preferences; this class
 * holds that key and config and writes changes back sealed. Also the decoder and names of the
 * store (the fragment's strings are stored plain, so decode hands its input back).
 */
public class DeviceConfigStore extends SecureConfigStore {
    public static final String prefsKey = "nf_secure_device_config";
    public static final String logTag = "nf_config_store";
    public static final String charsetName = "UTF-8";
    public static final String storedValueMessage = decode("");
    public static final String decryptFailedMessage = decode("");
    public static final String decryptedMessage = decode("");
    public static final String loadedMessage = decode("");
    public static final String emptyMessage = decode("");

    public GcmCipher cipher;
    public JSONObject config;

    public DeviceConfigStore(Context context, DeviceFingerprint source) throws JSONException {
        super(context, source);
    }

    /**
     * Opens the store for a built device identity: the key seed is the identity's payload, or its
     * identity token (the ESN) when no payload was set.
     */
    public static DeviceConfigStore open(Context context, DeviceFingerprint source) throws JSONException {
        if (source.payload == null) {
            source.payload = source.identityToken;
        }
        return new DeviceConfigStore(context, source);
    }

    public static String decode(String value) {
        return value;
    }

    public synchronized String getString(String key) {
        return config.optString(key, null);
    }

    /**
     * Sets {@code key} and writes the whole config back sealed.
     *
     * @return false when the config could not be sealed or written (it stays as it was then)
     */
    public synchronized boolean putString(String key, String value) throws JSONException {
        JSONObject updated = new JSONObject(config.toString()).put(key, value);
        try {
            byte[] sealed = cipher.encrypt(updated.toString().getBytes(charsetName));
            if (!PreferenceUtils.putString(context, prefsKey, ByteEncoding.encode(sealed))) {
                return false;
            }
        } catch (Throwable e) {
            Log.error(logTag, decryptFailedMessage, e);
            return false;
        }
        config = updated;
        return true;
    }
}
