package zalsania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.drm4.BaseErrorCode;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;
import app.msl.codec.MslHeader;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslInternalException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import msl.store.AsymmetricKeyStore;
import net.fennotro.crypto.AsyncOperation;
import net.fennotro.crypto.ReplayCache;
import net.fennotro.crypto.SignatureGenerator;
import org.junit.Test;
import tokens.TokenId;
import validation.TokenStore;

// The field names of the auth data are hidden strings (all empty in this fragment), so every
// field of one object is written under the same name and the last one written is what is kept.
public class EntityAuthDataTest {
    private final MslBinaryCodec codec = new MslBinaryCodec();

    private PresharedAuthData preshared(final String keyPairId) throws Exception {
        final MslHeader written = EncoderFactory.createObject().put(keyPairId, PresharedAuthData.keyPairIdKey);
        return new PresharedAuthData(codec.decode(codec.encode(written, EncoderFormat.DEFAULT)));
    }

    @Test
    public void identityAndPresharedDataSerializeAndParseBack() throws Exception {
        final IdentityAuthData identity = new IdentityAuthData("ESN-1");
        final MslHeader identityObject = codec.decode(codec.encode(identity.toMslObject(codec, EncoderFormat.DEFAULT), EncoderFormat.DEFAULT));
        assertEquals("ESN-1", identityObject.getString(IdentityAuthData.identityKey));
        final MslHeader wrapped = codec.decode(identity.toByteArray(codec, EncoderFormat.PREFERRED));
        assertEquals(ZalsaNiaScheme.TOKEN_BASED.name, wrapped.getString(ZalsaNiaData.KEY_SCHEME));

        final PresharedAuthData parsed = preshared("NFANDROID1-PRV-KEY");
        final MslHeader again = codec.decode(codec.encode(parsed.toMslObject(codec, EncoderFormat.DEFAULT), EncoderFormat.DEFAULT));
        assertEquals(parsed, new PresharedAuthData(again));
        assertEquals("NFANDROID1-PRV-KEY", parsed.keyPairId);
        assertSame(ZalsaNiaScheme.KEY_BASED, parsed.scheme);
    }

    @Test
    public void signatureDataSignsItsFieldsAndUnreadableDataIsRefused() throws Exception {
        final SignatureGenerator generator = data -> new SignatureGenerator.Signed(("sig:" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        final SignatureAuthData data = new SignatureAuthData("ESN-2", "label", new TokenId("tok", 7), generator, new byte[] {'x'});
        assertEquals("sig:ESN-2labeltok7x", new String(data.signature, StandardCharsets.UTF_8));
        assertArrayEquals(data.signature, data.toMslObject(codec, EncoderFormat.DEFAULT).getBytes(SignatureAuthData.signatureKey));
        assertThrows(MslEncodingException.class, () -> new SignatureAuthData(EncoderFactory.createObject()));
        assertThrows(MslEncodingException.class, () -> new PresharedAuthData(EncoderFactory.createObject()));
    }

    @Test
    public void tokenFactoryGivesAPassThroughContextToItsOwnIdentityOnly() throws Exception {
        final TokenAuthFactory factory = new TokenAuthFactory(new TokenStore("ESN-3"));
        final SignatureGenerator generator = d -> new SignatureGenerator.Signed(new byte[] {1});
        final SignatureAuthData mine = new SignatureAuthData("ESN-3", null, new TokenId("t", 1), generator, null);
        assertTrue(factory.createCryptoContext(null, mine) instanceof ReplayCache);
        final SignatureAuthData other = new SignatureAuthData("ESN-4", null, new TokenId("t", 1), generator, null);
        assertEquals(BaseErrorCode.ENTITY_SCHEME_NOT_PERMITTED,
                assertThrows(MslEntityAuthException.class, () -> factory.createCryptoContext(null, other)).getError());
        assertThrows(MslInternalException.class, () -> factory.createCryptoContext(null, new IdentityAuthData("ESN-3")));
    }

    @Test
    public void rsaFactoryBuildsAKeyPairContextFromItsKeyStore() throws Exception {
        final KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        final AsymmetricKeyStore keys = new AsymmetricKeyStore();
        keys.addKeys("KP-1", pair.getPublic(), pair.getPrivate());
        final RsaAuthFactory factory = new RsaAuthFactory(keys, (identity, scheme) -> {
            if (identity.startsWith("REVOKED")) {
                throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FAILED, identity);
            }
        });
        final AsyncOperation context = (AsyncOperation) factory.createCryptoContext(null, preshared("KP-1"));
        assertSame(pair.getPrivate(), context.privateKey);
        assertSame(pair.getPublic(), context.publicKey);
        assertEquals(BaseErrorCode.MISSING_PUBLIC_KEY,
                assertThrows(MslEntityAuthException.class, () -> factory.createCryptoContext(null, preshared("KP-2"))).getError());
        assertEquals(BaseErrorCode.ENTITY_AUTH_FAILED,
                assertThrows(MslEntityAuthException.class, () -> factory.createCryptoContext(null, preshared("REVOKED-1"))).getError());
        assertThrows(MslInternalException.class, () -> factory.createCryptoContext(null, new IdentityAuthData("x")));
    }
}
