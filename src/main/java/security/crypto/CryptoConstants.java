package security.crypto;

import com.netflix.mediaclient.util.InitOrder;

public abstract class CryptoConstants {
    public static final String keyAlias;

    static {
        // read first so that InitOrder is initialized before decoding
        int marker = InitOrder.marker;
        keyAlias = DeviceConfigStore.decode("");
    }
}
