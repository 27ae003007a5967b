package app.msl.tokens;

import app.msl.codec.EncodedObject;
import app.msl.core.MslContext;

import com.netflix.msl.io.MslEncoderException;

/**
 * A master token the MSL server issued: its serial number, its sequence number (which grows with
 * each renewal under the same serial) and its expiration. The token data is kept as received.
 */
public final class MasterToken {
    public static final String KEY_SERIAL = "serialnumber";
    public static final String KEY_SEQUENCE = "sequencenumber";
    public static final String KEY_EXPIRATION = "expiration";
    public static final String KEY_IDENTITY = "identity";
    /** Sequence numbers wrap at 2^53. */
    public static final long MAX_LONG_VALUE = 9007199254740992L;

    public final MslContext context;
    public final EncodedObject tokenData;
    public final long serialNumber;
    public final long sequenceNumber;
    public final long expiration;
    public final String identity;

    public MasterToken(final MslContext context, final EncodedObject tokenData) throws MslEncoderException {
        this.context = context;
        this.tokenData = tokenData;
        this.serialNumber = tokenData.getLong(KEY_SERIAL);
        this.sequenceNumber = tokenData.optLong(KEY_SEQUENCE, 0L);
        this.expiration = tokenData.optLong(KEY_EXPIRATION, 0L);
        this.identity = tokenData.optString(KEY_IDENTITY, null);
    }

    /**
     * True when this token replaces {@code other}: under the same serial number the one with the
     * later sequence number (counted with wrap-around), otherwise the one that expires later.
     */
    public boolean isNewerThan(final MasterToken other) {
        if (other == null) {
            return true;
        }
        if (serialNumber == other.serialNumber) {
            final long diff = sequenceNumber - other.sequenceNumber;
            if (diff == 0) {
                return false;
            }
            if (Math.abs(diff) < MAX_LONG_VALUE / 2) {
                return diff > 0;
            }
            return diff < 0;
        }
        return expiration > other.expiration;
    }

    public boolean isExpired(final long nowSeconds) {
        return expiration != 0 && expiration <= nowSeconds;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof MasterToken && ((MasterToken) other).serialNumber == serialNumber
                && ((MasterToken) other).sequenceNumber == sequenceNumber;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(serialNumber) * 31 + Long.hashCode(sequenceNumber);
    }

    @Override
    public String toString() {
        return "MasterToken{" + serialNumber + "/" + sequenceNumber + "}";
    }
}
