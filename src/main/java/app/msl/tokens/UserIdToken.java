package app.msl.tokens;

import app.msl.codec.EncodedObject;
import app.msl.core.MslContext;

import com.netflix.msl.MslException;
import com.netflix.msl.io.MslEncoderException;

import app.drm4.BaseErrorCode;

/** A user id token, bound to the master token it was issued with. */
public final class UserIdToken {
    public static final String KEY_SERIAL = "serialnumber";
    public static final String KEY_MASTER_SERIAL = "mtserialnumber";

    public final EncodedObject tokenData;
    public final MasterToken masterToken;
    public final MslContext context;
    public final long serialNumber;
    public final long masterTokenSerialNumber;

    public UserIdToken(final EncodedObject tokenData, final MasterToken masterToken, final MslContext context) throws MslEncoderException, MslException {
        this.tokenData = tokenData;
        this.masterToken = masterToken;
        this.context = context;
        this.serialNumber = tokenData.getLong(KEY_SERIAL);
        this.masterTokenSerialNumber = tokenData.optLong(KEY_MASTER_SERIAL, masterToken == null ? -1L : masterToken.serialNumber);
        if (masterToken == null) {
            throw new MslException(BaseErrorCode.MASTER_TOKEN_NULL);
        }
        if (masterToken.serialNumber != masterTokenSerialNumber) {
            throw new MslException(BaseErrorCode.MASTER_TOKEN_INVALID, "user id token bound to " + masterTokenSerialNumber);
        }
    }

    public boolean isBoundTo(final MasterToken token) {
        return token != null && token.serialNumber == masterTokenSerialNumber;
    }

    @Override
    public String toString() {
        return "UserIdToken{" + serialNumber + " of " + masterTokenSerialNumber + "}";
    }
}
