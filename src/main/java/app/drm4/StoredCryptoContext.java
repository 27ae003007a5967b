package app.drm4;

import app.json.JsonObject;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.crypto.CryptoContext;
import app.network.MslEnvironment;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.client.error.RestoreKeyFailedException;

import context.ContextBase;
import storage.PropertyBag;

/**
 * The crypto context of a master token that the MSL store can save: a Widevine crypto context,
 * made by the key exchange or restored from its saved state (its keys are restored into a new
 * MediaDrm session).
 */
public final class StoredCryptoContext extends CryptoContext {
    public final WidevineCryptoContext delegate;

    public StoredCryptoContext(final WidevineCryptoContext delegate) {
        this.delegate = delegate;
    }

    public StoredCryptoContext(final Object storage, final ContextBase mslContext, final JsonObject state) throws RestoreKeyFailedException {
        this(new WidevineCryptoContext((MslEnvironment) storage, mslContext, PropertyBag.fromJson(state)));
    }

    public PropertyBag exportState() {
        return delegate.exportState();
    }

    @Override
    public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        return delegate.encrypt(data, encoder, format);
    }

    @Override
    public byte[] decrypt(final byte[] data, final EncoderFactory encoder) throws MslCryptoException {
        return delegate.decrypt(data, encoder);
    }

    @Override
    public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
        return delegate.sign(data, encoder, format);
    }

    @Override
    public boolean verify(final byte[] data, final byte[] signature, final EncoderFactory encoder) throws MslCryptoException {
        return delegate.verify(data, signature, encoder);
    }

    @Override
    public String toString() {
        return "StoredCryptoContext{" + delegate + "}";
    }
}
