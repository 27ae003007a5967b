package tokens;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;
import app.msl.tokens.MasterToken;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslException;
import com.netflix.msl.io.MslEncoderException;

import context.ContextBase;

import javax.crypto.SecretKey;

/**
 * A master token: serial number (0..2^53), sequence number (grows with each renewal under one
 * serial, wrapping at 2^53), renewal window and expiration (seconds) and the entity identity it
 * was issued to. It encodes as the object it was parsed from.
 */
public class ProcessorConfig implements MslEncodable {
    public static final String KEY_RENEWAL = "renewalwindow";

    public final ContextBase context;
    public final long serialNumber;
    public final long sequenceNumber;
    public final long renewalWindow;
    public final long expiration;
    public final String identity;
    /** The session keys, known only where the token was issued or its key exchange completed (else null). */
    public final SecretKey encryptionKey;
    public final SecretKey hmacKey;

    public ProcessorConfig(final ContextBase context, final long serialNumber, final long sequenceNumber,
                           final long renewalWindow, final long expiration, final String identity) {
        this(context, serialNumber, sequenceNumber, renewalWindow, expiration, identity, null, null);
    }

    public ProcessorConfig(final ContextBase context, final long serialNumber, final long sequenceNumber, final long renewalWindow,
                           final long expiration, final String identity, final SecretKey encryptionKey, final SecretKey hmacKey) {
        if (serialNumber < 0 || serialNumber > MasterToken.MAX_LONG_VALUE || sequenceNumber < 0 || sequenceNumber > MasterToken.MAX_LONG_VALUE) {
            throw new IllegalArgumentException("master token serial/sequence number out of range: " + serialNumber + "/" + sequenceNumber);
        }
        if (expiration < renewalWindow) {
            throw new IllegalArgumentException("master token expires before its renewal window");
        }
        this.context = context;
        this.serialNumber = serialNumber;
        this.sequenceNumber = sequenceNumber;
        this.renewalWindow = renewalWindow;
        this.expiration = expiration;
        this.identity = identity;
        this.encryptionKey = encryptionKey;
        this.hmacKey = hmacKey;
    }

    /** Parses a master token object (as {@link #toObject} writes it); a bad one is refused. */
    public ProcessorConfig(final ContextBase context, final MslHeader object) throws MslEncodingException, MslException {
        final long serial;
        final long sequence;
        final long renewal;
        final long expires;
        try {
            serial = object.getLong(MasterToken.KEY_SERIAL);
            sequence = object.optLong(MasterToken.KEY_SEQUENCE, 0L);
            expires = object.getLong(MasterToken.KEY_EXPIRATION);
            renewal = object.optLong(KEY_RENEWAL, expires);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, "master token " + object, e);
        }
        if (serial < 0 || serial > MasterToken.MAX_LONG_VALUE || sequence < 0 || sequence > MasterToken.MAX_LONG_VALUE || expires < renewal) {
            throw new MslException(BaseErrorCode.MASTER_TOKEN_INVALID, "master token " + object);
        }
        this.context = context;
        this.serialNumber = serial;
        this.sequenceNumber = sequence;
        this.renewalWindow = renewal;
        this.expiration = expires;
        this.identity = object.optString(MasterToken.KEY_IDENTITY, null);
        this.encryptionKey = null;
        this.hmacKey = null;
    }

    /**
     * True when this token replaces {@code other}: under one serial number the later sequence
     * number (with wrap-around at 2^53), else the one that expires later.
     */
    public boolean isNewerThan(final ProcessorConfig other) {
        if (other == null) {
            return true;
        }
        if (serialNumber == other.serialNumber) {
            final long diff = sequenceNumber - other.sequenceNumber;
            return diff != 0 && (Math.abs(diff) < MasterToken.MAX_LONG_VALUE / 2 ? diff > 0 : diff < 0);
        }
        return expiration > other.expiration;
    }

    public boolean isRenewable(final long nowSeconds) {
        return renewalWindow <= nowSeconds;
    }

    public boolean isExpired(final long nowSeconds) {
        return expiration <= nowSeconds;
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        final MslHeader object = EncoderFactory.createObject();
        object.put(serialNumber, MasterToken.KEY_SERIAL);
        object.put(sequenceNumber, MasterToken.KEY_SEQUENCE);
        object.put(renewalWindow, KEY_RENEWAL);
        object.put(expiration, MasterToken.KEY_EXPIRATION);
        if (identity != null) {
            object.put(identity, MasterToken.KEY_IDENTITY);
        }
        return object;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ProcessorConfig && ((ProcessorConfig) other).serialNumber == serialNumber
                && ((ProcessorConfig) other).sequenceNumber == sequenceNumber && ((ProcessorConfig) other).expiration == expiration;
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
