package zalsania;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import java.util.Objects;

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
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ButtonSize)) return false;
        final ButtonSize that = (ButtonSize)obj;
        return super.equals(obj) && Objects.equals(identity, that.identity);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Objects.hashCode(identity);
    }

    @Override
    public MslHeader toMslObject(final EncoderFactory encoderFactory, final EncoderFormat encoderFormat) {
        return new IdentityAuthData(identity).toMslObject(encoderFactory, encoderFormat);
    }
}
