package token;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;
import app.msl.tokens.ServiceToken;
import app.msl.tokens.UserIdToken;

import java.util.Arrays;

/**
 * A service token: named data the server asks the client to keep, unbound or bound to a master
 * token (its serial number) and also to a user id token; -1 marks no binding.
 */
public class MslTokenFilter implements MslEncodable {
    public static final String KEY_MASTER_SERIAL = "mtserialnumber";
    public static final String KEY_USER_SERIAL = "uitserialnumber";

    public final String name;
    public final byte[] data;
    public final boolean encrypted;
    public final long masterSerialNumber;
    public final long userSerialNumber;

    public MslTokenFilter(final String name, final byte[] data, final boolean encrypted, final tokens.ProcessorConfig masterToken, final app.token.ResultSink userToken) {
        if (userToken != null && !userToken.isBoundTo(masterToken)) {
            throw new IllegalArgumentException("service token's user id token is not bound to its master token");
        }
        this.name = name;
        this.data = data;
        this.encrypted = encrypted;
        this.masterSerialNumber = masterToken == null ? -1L : masterToken.serialNumber;
        this.userSerialNumber = userToken == null ? -1L : userToken.serialNumber;
    }

    public final boolean isMasterTokenBound() {
        return masterSerialNumber != -1L;
    }

    public final boolean isUserTokenBound() {
        return userSerialNumber != -1L;
    }

    public final boolean isBoundToMaster(final tokens.ProcessorConfig masterToken) {
        return masterToken != null && masterToken.serialNumber == masterSerialNumber;
    }

    public final boolean isBoundToUser(final app.token.ResultSink userToken) {
        return userToken != null && userToken.serialNumber == userSerialNumber;
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        final MslHeader object = EncoderFactory.createObject();
        object.put(name, ServiceToken.KEY_NAME);
        object.put(data == null ? new byte[0] : data, ServiceToken.KEY_DATA);
        object.put(masterSerialNumber, KEY_MASTER_SERIAL);
        object.put(userSerialNumber, KEY_USER_SERIAL);
        return object;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MslTokenFilter)) {
            return false;
        }
        final MslTokenFilter that = (MslTokenFilter) other;
        return name.equals(that.name) && masterSerialNumber == that.masterSerialNumber && userSerialNumber == that.userSerialNumber
                && Arrays.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + Long.hashCode(masterSerialNumber)) * 31 + Long.hashCode(userSerialNumber);
    }

    @Override
    public String toString() {
        return "ServiceToken{" + name + " " + masterSerialNumber + "/" + userSerialNumber + "}";
    }
}
