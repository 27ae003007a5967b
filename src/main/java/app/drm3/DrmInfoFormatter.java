/*
 * Builds the text form of a DeviceIdentity2 as labeled key=value segments joined by colons.
 */
package app.drm3;

import java.util.regex.Pattern;

public abstract class DrmInfoFormatter {

    static {
        // Runs once when the class loads: the same labels are assembled into a regular expression
        // and compiled, so a syntax error in the assembled text would fail class initialization.
        StringBuilder sb = new StringBuilder();
        sb.append("^isWidevine");
        sb.append(DeviceFingerprint.decode(""));
        sb.append(":systemId");
        sb.append(DeviceFingerprint.decode(""));
        sb.append(":deviceId");
        sb.append(DeviceFingerprint.decode(""));
        Pattern.compile(sb.toString());
    }

    /**
     * The output starts with isWidevine=, then a decoded value, then :systemId= and :deviceId=
     * with the identity's fields; a null field prints as "null".
     */
    public static String describe(DeviceIdentity2 deviceIdentity2) {
        StringBuilder sb = new StringBuilder();
        sb.append("isWidevine=");
        sb.append(DeviceFingerprint.decode(""));
        sb.append(":systemId=");
        sb.append(deviceIdentity2.systemId);
        sb.append(":deviceId=");
        sb.append(deviceIdentity2.deviceId);
        return sb.toString();
    }
}
