package zalsania;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

/** The device's entity authentication data for an MSL context: the device identified by its ESN. */
public final class ButtonSize extends ZalsaNiaData {
    public final String identity;

    public ButtonSize(final String identity) {
        super(AuthenticationScheme.IDENTITY);
        this.identity = identity;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    @Override
    public MslHeader toMslObject(final EncoderFactory encoderFactory, final EncoderFormat encoderFormat) {
        return new IdentityAuthData(identity).toMslObject(encoderFactory, encoderFormat);
    }
}
