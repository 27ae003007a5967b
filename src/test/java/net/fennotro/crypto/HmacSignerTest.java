package net.fennotro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.drm4.BaseErrorCode;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslInternalException;
import java.security.SecureRandom;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class HmacSignerTest {
    // The key algorithm name is a hidden string of this fragment, so keys carry the empty name.
    private static final SecretKeySpec KEY = new SecretKeySpec(Hex.decode("2b7e151628aed2a6abf7158809cf4f3c"), "");
    private static final byte[] MESSAGE = Hex.decode("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
            + "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710");

    private static byte[] prefix(final int length) {
        final byte[] out = new byte[length];
        System.arraycopy(MESSAGE, 0, out, 0, length);
        return out;
    }

    // RFC 4493 AES-CMAC examples 1-4 (0, 16, 40 and 64 bytes)
    @Test
    public void computeMacGivesTheRfc4493Tags() {
        final HmacSigner signer = new HmacSigner(KEY);
        assertArrayEquals(Hex.decode("bb1d6929e95937287fa37d129b756746"), signer.computeMac(new byte[0]));
        assertArrayEquals(Hex.decode("070a16b46b4d4144f79bdd9dd04a287c"), signer.computeMac(prefix(16)));
        assertArrayEquals(Hex.decode("dfa66747de9ae63030ca32611497c827"), signer.computeMac(prefix(40)));
        assertArrayEquals(Hex.decode("51f0bebf7e3b9d92fc49741779363cfe"), signer.computeMac(MESSAGE));
    }

    @Test
    public void signVerifiesAndAFlippedBitFails() throws MslCryptoException {
        final HmacSigner signer = new HmacSigner(KEY);
        final byte[] data = prefix(40);
        final ProvisionTask signature = signer.sign(data);
        assertTrue(signer.verify(data, signature));
        final byte[] tampered = data.clone();
        tampered[7] ^= 0x01;
        assertFalse(signer.verify(tampered, signature));
        final byte[] badTag = signature.signature.clone();
        badTag[15] ^= (byte) 0x80;
        assertFalse(signer.verify(data, new ProvisionTask(badTag)));
    }

    @Test
    public void withoutAKeyNothingIsSignedOrVerified() {
        final HmacSigner signer = new HmacSigner(null);
        assertEquals(BaseErrorCode.SIGN_NOT_SUPPORTED, assertThrows(MslCryptoException.class, () -> signer.sign(MESSAGE)).getError());
        assertEquals(BaseErrorCode.VERIFY_NOT_SUPPORTED,
                assertThrows(MslCryptoException.class, () -> signer.verify(MESSAGE, new ProvisionTask(new byte[16]))).getError());
        assertThrows(IllegalArgumentException.class, () -> new HmacSigner(new SecretKeySpec(new byte[16], "AES")));
    }

    @Test
    public void mslEncryptorWrapsAnEmptyPayloadInAnEnvelopeAndOpensIt() throws MslCryptoException {
        final MslEncryptor encryptor = new MslEncryptor(new SecureRandom(), KEY);
        final ButtonSize keyed = encryptor.encrypt(new byte[0], ButtonComposables.KEY_ID, "key-1");
        assertEquals("key-1", keyed.keyId);
        assertEquals(16, keyed.iv.length);
        assertEquals(0, encryptor.decrypt(keyed).length);
        final ButtonSize specced = encryptor.encrypt(new byte[0], ButtonComposables.CIPHER_SPEC, "ignored");
        assertEquals(app.drm4.MslDefaults.cipherSpec, specced.keyId);
    }

    // The cipher transformation is a hidden string (empty here): the JCA refuses it.
    @Test
    public void mslEncryptorErrorPaths() {
        final MslEncryptor encryptor = new MslEncryptor(new SecureRandom(), KEY);
        assertThrows(MslInternalException.class, () -> encryptor.encrypt(new byte[] {1, 2, 3}, ButtonComposables.KEY_ID, "k"));
        final MslEncryptor keyless = new MslEncryptor(new SecureRandom(), null);
        assertEquals(BaseErrorCode.ENCRYPT_NOT_SUPPORTED,
                assertThrows(MslCryptoException.class, () -> keyless.encrypt(new byte[0], ButtonComposables.KEY_ID, "k")).getError());
        assertEquals(BaseErrorCode.DECRYPT_NOT_SUPPORTED,
                assertThrows(MslCryptoException.class, () -> keyless.decrypt(new ButtonSize("k", new byte[16], new byte[0]))).getError());
    }
}
