package app.token;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;
import app.msl.tokens.MasterToken;
import app.msl.tokens.UserIdToken;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslException;
import com.netflix.msl.io.MslEncoderException;

/** A user id token: its serial number and the serial number of the master token it is bound to. */
public class ResultSink implements MslEncodable {
    public final long serialNumber;
    public final long masterSerialNumber;
    public final long expiration;

    public ResultSink(final long serialNumber, final long masterSerialNumber, final long expiration) {
        if (serialNumber < 0 || serialNumber > MasterToken.MAX_LONG_VALUE) {
            throw new IllegalArgumentException("user id token serial number out of range: " + serialNumber);
        }
        this.serialNumber = serialNumber;
        this.masterSerialNumber = masterSerialNumber;
        this.expiration = expiration;
    }

    /** Parses a user id token object; it must name the master token it is bound to. */
    public ResultSink(final MslHeader object) throws MslException {
        this(read(object, UserIdToken.KEY_SERIAL), read(object, UserIdToken.KEY_MASTER_SERIAL), object.optLong(MasterToken.KEY_EXPIRATION, 0L));
    }

    private static long read(final MslHeader object, final String key) throws MslException {
        try {
            return object.getLong(key);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_ERROR, "user id token " + object, e);
        }
    }

    public boolean isBoundTo(final tokens.ProcessorConfig masterToken) {
        return masterToken != null && masterToken.serialNumber == masterSerialNumber;
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        final MslHeader object = EncoderFactory.createObject();
        object.put(serialNumber, UserIdToken.KEY_SERIAL);
        object.put(masterSerialNumber, UserIdToken.KEY_MASTER_SERIAL);
        object.put(expiration, MasterToken.KEY_EXPIRATION);
        return object;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ResultSink && ((ResultSink) other).serialNumber == serialNumber
                && ((ResultSink) other).masterSerialNumber == masterSerialNumber;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(serialNumber) * 31 + Long.hashCode(masterSerialNumber);
    }

    @Override
    public String toString() {
        return "UserIdToken{" + serialNumber + " of " + masterSerialNumber + "}";
    }
}
