/*
 * Builds a device fingerprint string from the device's build manufacturer and model, a variant
 * type and a source token, and keeps the source's raw bytes, with optional key material appended.
 * The constructor first fixes rawData, then assembles the fingerprint in this order:
 * builderPrefix, a label picked by appendVariant, suffix, the sanitized manufacturer-and-model
 * text, and finally the token. Every label the constructor and appendVariant use is a static field
 * produced by decode while the class initializes, and all of those decode calls share one lazily
 * built cipherTable. The constructor leaves the later mutable fields unset.
 */
package app.drm3;

import android.os.Build;

import androidx.fragment.app.q_2;

import app.drm2.RawSource;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ConnectionWatcher;
import com.netflix.mediaclient.util.StringUtils;

import java.nio.charset.Charset;

import logging.LogHelper;

public final class DeviceFingerprint extends DeviceIdentity {
    public static String manufacturerLabel = decode("");
    public static String modelLabelPrefix = decode("");
    public static String nullMessage = decode("");
    public static String builderPrefix = decode("");
    public static String suffix = decode("");
    public static String logTag = decode("");
    public static String modelLabel = decode("");
    public static String regexPattern = decode("");
    public static String separator = decode("");
    public static String brandLabel = decode("");
    public static String labelV = decode("");
    public static String typeThree = decode("");
    public static String bytesLabel = decode("");
    public static String typeLabel = decode("");
    public static String combinedLabel = decode("");
    public static String emptyBytesLabel = decode("");
    public static String inputLabel = decode("");
    public static String resultLabel = decode("");
    public static String padding = decode("");
    public static String typeEight = decode("");

    /**
     * Has no initializer, so the table built while the first label is being initialized is not
     * reset when class initialization reaches this declaration.
     */
    public static char[] cipherTable;
    /** The device identity the user agent made at its start (from the device-auth credentials). */
    public static final IdentityHolder INSTANCE = new IdentityHolder();
    /**
     * Comes from the raw source and forms the last part of the fingerprint.
     */
    public final String deviceToken;
    /**
     * Holds the source bytes alone when keyMaterial is null, otherwise the source bytes followed
     * by the key material.
     */
    public final byte[] rawData;
    public final String fingerprint;
    /**
     * Selects the label appendVariant adds; only the values 2, 3, 6, 7 and 8 add one.
     */
    public final int variantType;
    // filled in by DrmSession.buildFingerprint
    public String sanitizedFingerprint;
    public byte[] encodedBytes;
    public String identityToken;
    public String identityDescription;
    public String deviceDescription;
    public String builtToken;
    public String storedDeviceId;

    /**
     * keyMaterial may be null. rawSource must carry non-null bytes, because otherwise the
     * constructor throws IllegalStateException once the token and variant are already set.
     */
    public DeviceFingerprint(byte[] keyMaterial, int variantType, RawSource rawSource) {
        this.deviceToken = rawSource.token;
        this.variantType = variantType;
        byte[] bytes = rawSource.bytes;
        if (bytes == null) {
            throw new IllegalStateException(nullMessage);
        }
        byte[] updated = bytes;
        if (keyMaterial == null) {
            if (Log.enabled) {
                Log.debugFormat(logTag, emptyBytesLabel, new Object[]{updated.length, ConnectionWatcher.toDisplayString(updated)});
            }
        } else {
            Log.debugFormat(logTag, inputLabel, new Object[]{updated.length, ConnectionWatcher.toDisplayString(updated)});
            Log.debugFormat(logTag, bytesLabel, new Object[]{keyMaterial.length, ConnectionWatcher.toDisplayString(keyMaterial)});
            // Example: 20 source bytes and 16 key bytes give a 36-byte array, with the key
            // occupying offsets 20 to 35.
            int totalLength = updated.length + keyMaterial.length;
            bytes = new byte[totalLength];
            System.arraycopy(updated, 0, bytes, 0, updated.length);
            System.arraycopy(keyMaterial, 0, bytes, updated.length, keyMaterial.length);
            if (Log.enabled) {
                Log.debugFormat(logTag, combinedLabel, new Object[]{totalLength, ConnectionWatcher.toDisplayString(bytes)});
            }
        }
        this.rawData = bytes;
        // The prefix, the variant label (possibly nothing) and the suffix come before the device
        // part of the fingerprint.
        StringBuilder sb = new StringBuilder(this.builderPrefix);
        appendVariant(sb);
        sb.append(this.suffix);
        if (Log.enabled) {
            Log.debug(logTag, this.manufacturerLabel + Build.MANUFACTURER);
            LogHelper.appendAndLog(new StringBuilder(modelLabelPrefix), Build.MODEL, logTag);
        }
        String model = Build.MODEL;
        // Example: a 50-character model is cut to its first 45 characters; a model of 45 or fewer
        // is kept whole.
        if (model.length() > 45) {
            model = model.substring(0, 45);
            if (Log.enabled) {
                Log.debug(logTag, this.modelLabel + model);
            }
        }
        StringBuilder suffix2 = new StringBuilder();
        String manufacturer = Build.MANUFACTURER;
        if (Log.enabled) {
            Log.debug(logTag, q_2.p(new StringBuilder(this.separator), manufacturer, ""));
        }
        // substring(0, 5) below needs at least five characters, so shorter manufacturer names get
        // the padding appended first.
        if (manufacturer.length() < 5) {
            manufacturer = manufacturer + padding;
        }
        if (Log.enabled) {
            Log.debug(logTag, q_2.p(new StringBuilder(this.separator), manufacturer, ""));
        }
        // Only the first five manufacturer characters are kept, so two makers that share a
        // five-letter start give the same text here.
        String substring = manufacturer.substring(0, 5);
        if (Log.enabled) {
            Log.debug(logTag, q_2.p(new StringBuilder(this.separator), substring, ""));
        }
        Charset charset = StringUtils.DEFAULT_CHARSET;
        String regexPattern2 = this.regexPattern;
        String storeName = DeviceIdentity.storeName;
        // Each match of regexPattern in the five characters is replaced with storeName before
        // anything is appended.
        String replaceAll = substring != null ? substring.replaceAll(regexPattern2, storeName) : "";
        if (Log.enabled) {
            Log.debug(logTag, q_2.p(new StringBuilder(this.separator), replaceAll, ""));
        }
        suffix2.append(replaceAll);
        // The model is trimmed and given the same replacement, then placed directly after the five
        // manufacturer characters.
        suffix2.append(model != null ? model.trim().replaceAll(this.regexPattern, DeviceIdentity.storeName) : "");
        String suffixString = suffix2.toString();
        if (Log.enabled) {
            Log.debug(logTag, this.resultLabel + suffixString);
        }
        // sanitize upper-cases the device text and turns every character outside A–Z, 0–9, '-' and
        // '=' into '='; the token is appended after it unchanged.
        this.fingerprint = sb.append(sanitize(suffixString)).append("").append(this.deviceToken).toString();
    }

    /**
     * On the first call this builds a 32767-entry table starting from the value 3, where each
     * entry comes from q_2.e applied to the previous value and the value XORed with the index.
     * Each output character is the input character XORed with the table entry at the same
     * position. cArray starts zeroed, so the addition only stores the XOR result. An input longer
     * than 32767 characters would index past the table.
     */
    public static String decode(String decoded) {
        if (cipherTable == null) {
            cipherTable = new char[32767];
            int value = 3;
            int i = 0;
            while (true) {
                if (i < 32767) {
                    value = q_2.e(value, value ^ i, 77, 63);
                    cipherTable[i] = (char) value;
                    i++;
                } else {
                    break;
                }
            }
        }
        char[] charArray = decoded.toCharArray();
        char[] cArray = new char[decoded.length()];
        int index = 0;
        while (index < decoded.length()) {
            cArray[index] = (char) (cArray[index] + (charArray[index] ^ cipherTable[index]));
            index++;
        }
        return new String(cArray);
    }

    /**
     * Variant 2 appends brandLabel, 3 appends typeThree, 6 appends labelV, 7 appends typeLabel and
     * 8 appends typeEight; any other value leaves sb unchanged.
     */
    public final void appendVariant(StringBuilder sb) {
        if (this.variantType == 2) {
            sb.append(this.brandLabel);
        } else if (this.variantType != 3) {
            if (this.variantType == 6) {
                sb.append(this.labelV);
            } else if (this.variantType != 7) {
                if (this.variantType != 8) {
                    return;
                }
                sb.append(this.typeEight);
            } else {
                sb.append(this.typeLabel);
            }
        } else {
            sb.append(this.typeThree);
        }
    }
}
