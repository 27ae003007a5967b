package app.msl2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.drm4.BaseErrorCode;
import app.drm4.ErrorCategory;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;
import app.msl.codec.MslHeader;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslMessageException;
import context.ContextBase;
import java.security.SecureRandom;
import java.util.Random;
import javax.crypto.spec.SecretKeySpec;
import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.HmacSigner;
import net.fennotro.crypto.ProvisionTask;
import org.junit.Test;
import zalsania.IdentityAuthData;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaData;
import zalsania.ZalsaNiaScheme;

public class SignedHeaderTest {
    private static final MslBinaryCodec CODEC = new MslBinaryCodec();
    private static final HmacSigner SIGNER = new HmacSigner(new SecretKeySpec(new byte[16], ""));

    // The entity's crypto context: header data travels in the clear, signed with AES-CMAC.
    private static final CacheFactory CMAC_CONTEXT = new CacheFactory() {
        @Override
        public byte[] encrypt(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) {
            return data;
        }

        @Override
        public byte[] decrypt(final byte[] data, final EncoderFactory encoder) {
            return data;
        }

        @Override
        public byte[] sign(final byte[] data, final EncoderFactory encoder, final EncoderFormat format) throws MslCryptoException {
            return SIGNER.sign(data).signature;
        }

        @Override
        public boolean verify(final byte[] data, final byte[] signature, final EncoderFactory encoder) throws MslCryptoException {
            return SIGNER.verify(data, new ProvisionTask(signature));
        }
    };

    private static final ContextBase CONTEXT = new ContextBase() {
        @Override
        public EncoderFactory getEncoderFactory() {
            return CODEC;
        }

        @Override
        public UserAuthData getZalsaNiaFactory(final ZalsaNiaScheme scheme) {
            if (scheme != ZalsaNiaScheme.TOKEN_BASED) {
                return null;
            }
            return new UserAuthData(scheme) {
                @Override
                public ZalsaNiaData parseAuthData(final ContextBase context, final MslHeader authData) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public CacheFactory createCryptoContext(final ContextBase context, final ZalsaNiaData authData) {
                    return CMAC_CONTEXT;
                }
            };
        }

        @Override
        public Random getRandom() {
            return new SecureRandom();
        }
    };

    private static byte[] errorData(final long value) throws Exception {
        return CODEC.encode(EncoderFactory.createObject().put(value, SignedHeader.timestampKey), EncoderFormat.DEFAULT);
    }

    @Test
    public void aSignedErrorHeaderIsReadAndEncoded() throws Exception {
        final IdentityAuthData entity = new IdentityAuthData("ESN-1");
        final byte[] data = errorData(207007L);
        final SignedHeader header = new SignedHeader(CONTEXT, data, entity, SIGNER.computeMac(data));
        assertEquals(207007L, header.timestamp);
        assertEquals(207007, header.getErrorCode());
        assertSame(ErrorCategory.DEFAULT, header.getCategory());
        assertSame(header, new MslErrorException(header).a);
        final byte[] encoded = header.toByteArray(CODEC, EncoderFormat.DEFAULT);
        assertSame(encoded, header.toByteArray(CODEC, EncoderFormat.DEFAULT));
        assertArrayEquals(SIGNER.computeMac(data), CODEC.decode(encoded).getBytes(SignedHeader.signatureKey));
    }

    @Test
    public void aTamperedHeaderIsRefused() throws Exception {
        final IdentityAuthData entity = new IdentityAuthData("ESN-1");
        final byte[] data = errorData(5L);
        final byte[] signature = SIGNER.computeMac(data);
        final byte[] tampered = errorData(6L);
        final MslCryptoException refused = assertThrows(MslCryptoException.class, () -> new SignedHeader(CONTEXT, tampered, entity, signature));
        assertEquals(BaseErrorCode.HEADER_VERIFICATION_FAILED, refused.getError());
        assertSame(entity, refused.getEntityAuthData());
        signature[0] ^= 1;
        assertThrows(MslCryptoException.class, () -> new SignedHeader(CONTEXT, data, entity, signature));
    }

    @Test
    public void missingEntityDataUnknownSchemeAndBadTimestampAreRefused() throws Exception {
        final byte[] data = errorData(5L);
        assertEquals(BaseErrorCode.ENTITY_AUTH_DATA_MISSING,
                assertThrows(MslMessageException.class, () -> new SignedHeader(CONTEXT, data, null, new byte[0])).getError());
        final ZalsaNiaData keyBased = new zalsania.PresharedAuthData(EncoderFactory.createObject().put("k", ""));
        assertEquals(BaseErrorCode.ENTITY_AUTH_FACTORY_NOT_FOUND,
                assertThrows(MslEntityAuthException.class, () -> new SignedHeader(CONTEXT, data, keyBased, new byte[0])).getError());
        final byte[] negative = errorData(-1L);
        assertEquals(BaseErrorCode.TIMESTAMP_OUT_OF_RANGE, assertThrows(MslMessageException.class,
                () -> new SignedHeader(CONTEXT, negative, new IdentityAuthData("E"), SIGNER.computeMac(negative))).getError());
    }
}
