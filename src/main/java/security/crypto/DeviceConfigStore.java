package security.crypto;

/**
 * String decoder and names of the encrypted device-config store (SecureConfigStore). The
 * fragment's strings are stored plain, so decode hands its input back.
 */
public final class DeviceConfigStore {
    public static final String prefsKey = "nf_secure_device_config";
    public static final String logTag = "nf_config_store";
    public static final String charsetName = "UTF-8";
    public static final String storedValueMessage = decode("");
    public static final String decryptFailedMessage = decode("");
    public static final String decryptedMessage = decode("");
    public static final String loadedMessage = decode("");
    public static final String emptyMessage = decode("");

    private DeviceConfigStore() {
    }

    public static String decode(String value) {
        return value;
    }
}
