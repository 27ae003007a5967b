package app.deviceauth;

import java.util.Arrays;
import java.util.Map;

public final class SignedPayload {
    public static String headerSeparator = StringDecoder.decodeWithKeyA("");

    public static String valueSeparator = StringDecoder.decodeWithKeyA("");

    public static String prefixLabel = StringDecoder.decodeWithKeyA("");

    public static String suffixLabel = StringDecoder.decodeWithKeyA("");

    public static String nullLabel = StringDecoder.decodeWithKeyA("");

    public final String name;

    public final Map headers;

    public final int version;

    public final byte[] signature;

    public SignedPayload(String name, Map headers, int version, byte[] signature) {
        this.name = name;
        this.headers = headers;
        this.version = version;
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SignedPayload)) {
            return false;
        } else {
            SignedPayload payload = (SignedPayload) other;
            if (this.version != payload.version) {
                return false;
            } else {
                String name = this.name;
                String otherName = payload.name;
                if (name == null) {
                    if (otherName != null) {
                        return false;
                    }
                } else if (!name.equals(otherName)) {
                    return false;
                }

                Map headers = this.headers;
                Map otherHeaders = payload.headers;
                if (headers == null) {
                    if (otherHeaders != null) {
                        return false;
                    }
                } else if (!headers.equals(otherHeaders)) {
                    return false;
                }

                return Arrays.equals(this.signature, payload.signature);
            }
        }
    }

    @Override
    public final int hashCode() {
        int version = this.version;
        int result = (version + 59) * 59;
        String name = this.name;
        int fieldHash;
        if (name == null) {
            fieldHash = 43;
        } else {
            fieldHash = name.hashCode();
        }

        result = (result + fieldHash) * 59;
        Map headers = this.headers;
        if (headers == null) {
            fieldHash = 43;
        } else {
            fieldHash = headers.hashCode();
        }

        fieldHash = (result + fieldHash) * 59;
        return fieldHash + Arrays.hashCode(this.signature);
    }

    @Override
    public final String toString() {
        return prefixLabel + this.name + headerSeparator + this.headers + suffixLabel + this.version + valueSeparator + Arrays.toString(this.signature) + "";
    }
}
