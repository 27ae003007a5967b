/*
 * Provides static helpers that turn the device's build manufacturer and model into short text,
 * plus fields shared by device identities. describeDevice joins up to ten manufacturer characters
 * with a model cut so the two together use at most 31 characters. read maps an empty description
 * to null, and sanitize reduces text to upper-case letters, digits, '-' and '='. The static
 * counter log guards the extra loops inside describeDevice and sanitize.
 */
package app.drm3;

import android.os.Build;

import java.util.Locale;

import security.crypto.CryptoConstants;

public abstract class DeviceIdentity implements DeviceSource {
    /**
     * The loops in describeDevice and sanitize run only when this differs from 0x175f. The initial
     * 5983 equals 0x175f, so while it is unchanged those loops are skipped.
     */
    public static int log = 5983;
    public String cipher;
    public byte[] keyBytes;
    public String manufacturer;
    public String payload;
    public String pendingLog;
    public String token;
    public String json;
    public static final String storeName = "";
    public static final String prefix = CryptoConstants.keyAlias;
    public static final String identityLogTag = "";
    public static final String logTag = identityLogTag;

    /**
     * lastIndex records how many of the 31 characters the manufacturer used, and the model gets
     * the rest. Example: a 12-character manufacturer keeps 10 characters, so a 30-character model
     * is cut to 21.
     */
    public static String describeDevice() {
        int lastIndex;
        StringBuilder description = new StringBuilder();
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A null or blank manufacturer is replaced by a decoded placeholder. lastIndex stays 0 in
        // that case, so the model may then use all 31 characters.
        if (brand == null || "".equals(brand.trim())) {
            description.append(DeviceFingerprint.decode(""));
            lastIndex = 0;
        } else {
            if (brand.length() > 10) {
                description.append(brand.substring(0, 10));
                lastIndex = 10;
                if ((log ^ 0x175f) != 0) {
                    while (true) {
                        int current = log;
                        int probe = current + 39;
                        if (probe != 11) {
                            if (probe != 37) {
                                if (probe != 182) {
                                    continue;
                                }
                                while (true) {
                                    log += current;
                                }
                            }
                            while (true) {
                                log *= 118;
                            }
                        }
                        while (true) {
                            log = (log ^ 0x8bd) * 9794;
                        }
                    }
                }
            } else {
                description.append(brand);
                lastIndex = brand.length();
            }
        }
        description.append("");
        if (model == null || "".equals(model.trim())) {
            description.append(DeviceFingerprint.decode(""));
        } else if (model.length() <= 31 - lastIndex) {
            description.append(model);
        } else {
            description.append(model.substring(0, 31 - lastIndex));
        }
        return description.toString();
    }

    /** The device description the settings request reports (describeDevice()), or null when empty. */
    public static String read() {
        String description = describeDevice();
        return description.isEmpty() ? null : description;
    }

    /**
     * Null or blank text gives an empty string. Upper-casing with Locale.ENGLISH keeps the result
     * the same whatever the device locale is. Example: "ab c.1" becomes "AB=C=1".
     */
    public static String sanitize(String text) {
        if (text == null || "".equals(text.trim())) {
            return "";
        }
        String upper = text.toUpperCase(Locale.ENGLISH);
        StringBuilder sanitized = new StringBuilder();
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            if ((c < 'A' || c > 'Z') && ((c < '0' || c > '9') && c != '-' && c != '=')) {
                sanitized.append('=');
                if ((log ^ 0x175f) != 0) {
                    while (true) {
                        int current = log;
                        int probe = current + 104;
                        int next;
                        if (probe != 90) {
                            if (probe != 209) {
                                if (probe != 369) {
                                    continue;
                                }
                                next = current ^ 0x973;
                                log = next;
                            }
                        } else {
                            next = current % 91 % 33 * 115;
                            log = next;
                        }
                        log >>= 106;
                    }
                }
            } else {
                sanitized.append(c);
            }
        }
        return sanitized.toString();
    }
}
