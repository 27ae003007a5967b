/*
 * Creates crypto contexts for key-based entity authentication. parseAuthData turns a header into
 * PresharedAuthData; createCryptoContext validates that data's identity, fetches the public and
 * private key for its key-pair id from the key store, and wraps identity and keys in an
 * AsyncOperation. Checked exceptions thrown inside leave the method undeclared through rethrow.
 */
package zalsania;

import app.deviceauth.KeyStoreSource;

import app.drm4.BaseErrorCode;

import app.msl.codec.MslHeader;

import validation.Validator;

import msl.store.AsymmetricKeyStore;

import net.fennotro.crypto.AsyncOperation;
import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.ProfileSource;

import context.ContextBase;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslInternalException;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.spec.OAEPParameterSpec;

public final class RsaAuthFactory extends UserAuthData {

    public static String wrongTypeMessage;
    public static String exceptionPrefix = PresharedAuthData.unscramble("");

    /**
     * Cast to AsymmetricKeyStore in createCryptoContext, so any other implementation makes that
     * cast fail with ClassCastException.
     */
    public final KeyStoreSource keyStoreSource;

    public final Validator validator;

    static {
        PresharedAuthData.guard = 8418;
        wrongTypeMessage = PresharedAuthData.unscramble("");
    }

    public RsaAuthFactory(KeyStoreSource keyStoreSource, Validator validator) {
        super(ZalsaNiaScheme.KEY_BASED);
        this.keyStoreSource = keyStoreSource;
        this.validator = validator;
    }

    @Override
    public final CacheFactory createCryptoContext(ContextBase contextBase, ZalsaNiaData zalsaNiaData) {
        try {
            // Only PresharedAuthData is accepted; any other type raises MslInternalException
            // naming its class.
            if (!(zalsaNiaData instanceof PresharedAuthData)) {
                throw new MslInternalException(new StringBuilder(wrongTypeMessage).append(zalsaNiaData.getClass().getName()).append("").toString());
            }
            PresharedAuthData presharedAuthData = (PresharedAuthData) zalsaNiaData;
            String identity = presharedAuthData.identity;
            // Validation runs before any key lookup, so a rejected identity never reaches the key
            // store.
            this.validator.validate(identity, scheme);
            String keyPairId = presharedAuthData.keyPairId;
            AsymmetricKeyStore keyStore = (AsymmetricKeyStore) this.keyStoreSource;
            PublicKey publicKey;
            // Each map read holds the key store's monitor separately, so the two keys are not read
            // under one lock.
            synchronized (keyStore) {
                publicKey = (PublicKey) keyStore.publicKeys.get(keyPairId);
            }
            PrivateKey privateKey;
            synchronized (keyStore) {
                privateKey = (PrivateKey) keyStore.privateKeys.get(keyPairId);
            }
            if (keyPairId.equals(null) && privateKey == null) {
                throw new MslEntityAuthException(BaseErrorCode.UNKNOWN_IDENTITY, keyPairId).setEntityAuthenticationData(presharedAuthData);
            }
            // For a non-null key-pair id, a missing public key raises MISSING_PUBLIC_KEY with the
            // failing data attached.
            if (!keyPairId.equals(null) && publicKey == null) {
                throw new MslEntityAuthException(BaseErrorCode.MISSING_PUBLIC_KEY, keyPairId).setEntityAuthenticationData(presharedAuthData);
            }
            // The cipher transformation follows from comparing mode with STANDARD and OAEP, the
            // OAEP parameter spec is passed only when mode is OAEP, and the signature argument is
            // always SIGNATURE_ALGORITHM because mode equals itself.
            ProfileSource mode = ProfileSource.DEFAULT;
            AsyncOperation asyncOperation = new AsyncOperation(identity, privateKey, publicKey, ProfileSource.STANDARD.equals(mode) ? AsyncOperation.STANDARD_TRANSFORMATION : ProfileSource.OAEP.equals(mode) ? AsyncOperation.OAEP_TRANSFORMATION : AsyncOperation.NONE, ProfileSource.OAEP.equals(mode) ? OAEPParameterSpec.DEFAULT : null, mode.equals(mode) ? AsyncOperation.SIGNATURE_ALGORITHM : AsyncOperation.NONE);
            if (mode == ProfileSource.UNSUPPORTED) {
                throw new MslInternalException(AsyncOperation.UNSUPPORTED_MESSAGE);
            }
            return asyncOperation;
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw lets the method end without a return statement.
            throw rethrow(thrown);
        }
    }

    @Override
    public final ZalsaNiaData parseAuthData(ContextBase contextBase, MslHeader headerVar) throws MslEncodingException {
        return new PresharedAuthData(headerVar);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
