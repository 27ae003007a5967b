package app.drm4;

import android.util.Base64;

import java.util.Arrays;

/**
 * A DRM key reference: the id of a key (or of an offline key set) that MediaDrm's crypto sessions
 * and restoreKeys take, with its Base64 text form (how MSL crypto contexts export it).
 */
public final class CryptoRequest {
    public final byte[] keyId;
    public final String value;

    public CryptoRequest(byte[] keyId) {
        this.keyId = keyId == null ? new byte[0] : keyId;
        this.value = Base64.encodeToString(this.keyId, Base64.NO_WRAP);
    }

    /** @param value the Base64 form of the key id (as exported) */
    public CryptoRequest(String value) {
        this.value = value == null ? "" : value;
        this.keyId = Base64.decode(this.value, Base64.NO_WRAP);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CryptoRequest && Arrays.equals(keyId, ((CryptoRequest) other).keyId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keyId);
    }

    @Override
    public String toString() {
        return "CryptoRequest{" + value + "}";
    }
}
