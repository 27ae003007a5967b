/*
 * Derives a device identity from a seeded DeviceFingerprint and publishes it. The constructor
 * builds the fingerprint from the application's seed bytes, a variant and a key provider.
 * buildFingerprint then fills that same object with a MAC-based identity token, a description and
 * a built token. It also writes the token and the description to preferences and adds the token to
 * the logger context. Calling buildFingerprint again reuses and overwrites the same
 * DeviceFingerprint.
 */
package app.drm3;

import android.content.Context;

import androidx.fragment.app.q_2;

import app.drm2.KeyProvider;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.Esn;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ConnectionWatcher;
import com.netflix.mediaclient.util.PreferenceUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DrmSession {

    /**
     * Every label, the MAC algorithm name, its key text, the charset and the preference keys are
     * decoded once at class load and then read on each buildFingerprint call.
     */
    public static String macAlgorithm = DeviceFingerprint.decode("");
    public static String deviceIdKey = DeviceFingerprint.decode("");
    public static String detailsMessage = DeviceFingerprint.decode("");
    public static String charsetName = DeviceFingerprint.decode("");
    public static String hashLogPrefix = DeviceFingerprint.decode("");
    public static String hmacKeyText = DeviceFingerprint.decode("");
    public static String sessionKey = DeviceFingerprint.decode("");
    public static String infoPrefix = DeviceFingerprint.decode("");
    public static String logSuffix = DeviceFingerprint.decode("");
    public static String separator = DeviceFingerprint.decode("");
    public static String errorMessage = DeviceFingerprint.decode("");
    public static String logTag = DeviceFingerprint.decode("");
    public static String terminator = DeviceFingerprint.decode("");
    public static String tag = DeviceFingerprint.decode("");
    public static String identityLabel = DeviceFingerprint.decode("");

    public final Context context;
    /**
     * The single fingerprint object that buildFingerprint mutates and returns; callers share it
     * with this session.
     */
    public final DeviceFingerprint session;

    public DrmSession(Context context, int variant, KeyProvider keyProvider) {
        this.context = context;
        // The seed comes from the application context rather than the passed context, so it is the
        // same whichever component created the session.
        byte[] seed = com.netflix.nfgsdk.internal.SeedProvider.getInstance(this.context.getApplicationContext()).getSeed().getBytes();
        this.session = new DeviceFingerprint(seed, variant, keyProvider);
    }

    /**
     * Derives the identity token from the fingerprint, stores it in the preferences
     * and registers it with the logger.
     */
    public final DeviceFingerprint buildFingerprint() {
        DeviceFingerprint deviceFingerprint = this.session;
        deviceFingerprint.sanitizedFingerprint = DeviceIdentity.sanitize(deviceFingerprint.fingerprint);
        // encodedBytes and rawData now refer to the same array, so the MAC input and the fallback
        // below encode the same bytes.
        byte[] rawData = deviceFingerprint.encodedBytes = deviceFingerprint.rawData;
        if (Log.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(hashLogPrefix);
            sb.append(ConnectionWatcher.encode(deviceFingerprint.encodedBytes));
            Log.debug(tag, sb.toString());
            Log.debug(tag, detailsMessage);
        }
        String hash;
        try {
            // Mac.getInstance, init and getBytes throw for an unknown algorithm, an unusable key
            // or an unknown charset; each of these lands in the catch, so a hash is always
            // produced.
            Mac instance = Mac.getInstance(macAlgorithm);
            instance.init(new SecretKeySpec(hmacKeyText.getBytes(charsetName), macAlgorithm));
            hash = ConnectionWatcher.encode(instance.doFinal(rawData));
        } catch (Throwable th) {
            Object[] errorArgs = {th};
            Log.error(tag, errorMessage, errorArgs);
            // Without a MAC the raw bytes are used instead
            hash = ConnectionWatcher.encode(deviceFingerprint.encodedBytes);
        }
        // The sanitized hash is used twice: as the tail of the identity token and as the deviceId
        // of the identity object below.
        String sanitizedHash = DeviceIdentity.sanitize(hash);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(DeviceIdentity.prefix);
        sb2.append(deviceFingerprint.sanitizedFingerprint);
        sb2.append(DeviceIdentity.logTag);
        sb2.append("");
        sb2.append(sanitizedHash);
        // The token is prefix, sanitized fingerprint, DeviceIdentity.logTag and sanitized hash in
        // that order; it becomes the stored device id and the logger context.
        deviceFingerprint.identityToken = sb2.toString();
        Object[] identityArgs = {deviceFingerprint.identityToken};
        Log.debug(tag, identityLabel, identityArgs);
        // The fingerprint's device token becomes the systemId; the text form of this identity is
        // what gets saved under sessionKey.
        DeviceIdentity2 deviceIdentity2 = new DeviceIdentity2(deviceFingerprint.deviceToken, sanitizedHash);
        String str = "";
        deviceFingerprint.identityDescription = DrmInfoFormatter.describe(deviceIdentity2);
        deviceFingerprint.deviceDescription = DeviceIdentity.describeDevice();
        if (Log.enabled) {
            Log.debug(tag, q_2.p(new StringBuilder(infoPrefix), deviceFingerprint.deviceDescription, ""));
        }
        StringBuilder sb4 = new StringBuilder();
        sb4.append(DeviceIdentity.prefix);
        sb4.append(separator);
        // The variant from the constructor is written between separator and terminator, so tokens
        // differ by variant.
        deviceFingerprint.appendVariant(sb4);
        sb4.append(terminator);
        deviceFingerprint.builtToken = sb4.toString();
        // Cut the token after the last occurrence of its trailing marker
        int lastIndexOf = deviceFingerprint.builtToken.endsWith(str) ? deviceFingerprint.builtToken.lastIndexOf(str) + 1 : -1;
        // The bounds check keeps substring from throwing when the marker is absent (-1) or the
        // computed end lies past the string's length; in those cases the token stays whole.
        if (lastIndexOf > 0 && lastIndexOf <= deviceFingerprint.builtToken.length()) {
            deviceFingerprint.builtToken = deviceFingerprint.builtToken.substring(0, lastIndexOf);
        }
        Context appContext = this.context;
        // The earlier stored value is kept in storedDeviceId before the put replaces it; it is
        // null when nothing was stored yet.
        deviceFingerprint.storedDeviceId = PreferenceUtils.getString(appContext, deviceIdKey, null);
        PreferenceUtils.putString(appContext, deviceIdKey, deviceFingerprint.identityToken);
        // Registered only after the preference write, so the logger context and the stored id hold
        // the same token.
        Logger.INSTANCE.addContext(new Esn(deviceFingerprint.identityToken));
        PreferenceUtils.getString(appContext, sessionKey, null);
        // The identity description overwrites whatever was stored under sessionKey.
        PreferenceUtils.putString(appContext, sessionKey, deviceFingerprint.identityDescription);
        Object[] packageArgs = {appContext.getPackageName(), deviceFingerprint.identityToken};
        Log.debug(logTag, logSuffix, packageArgs);
        return deviceFingerprint;
    }
}
