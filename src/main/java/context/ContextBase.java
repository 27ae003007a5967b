package context;

import app.msl.codec.EncoderFactory;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaScheme;

import java.util.Random;

/**
 * The MSL context of the client: the encoder it uses, the entity-authentication factory of each
 * scheme it accepts, its random source and clock.
 */
public abstract class ContextBase {
    public abstract EncoderFactory getEncoderFactory();

    /** The entity-authentication factory of {@code scheme}, or null when it is not accepted. */
    public abstract UserAuthData getZalsaNiaFactory(ZalsaNiaScheme scheme);

    public abstract Random getRandom();

    public long getTime() {
        return System.currentTimeMillis();
    }

    /** The crypto support the context's crypto contexts need set up before they are made. */
    public CryptoSupport getSupport() {
        return CryptoSupport.INSTANCE;
    }
}
