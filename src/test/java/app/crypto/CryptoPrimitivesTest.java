package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import app.crypto.cipher.CtrCipherState;
import app.hashing.HashEngine;
import digest.Digest;
import engines.RijndaelCore;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import params.KeyMaterial;

public class CryptoPrimitivesTest {

    private static byte[] hmac(final byte[] key, final byte[] data) {
        final Hmac hmac = new Hmac(new Digest());
        hmac.init(new KeyMaterial(key, key.length));
        hmac.digest.update(data, 0, data.length);
        final byte[] out = new byte[20];
        hmac.doFinal(out);
        return out;
    }

    // RFC 2202 HMAC-SHA1 test cases 1, 2 and 6 (key longer than a block)
    @Test
    public void hmacGivesTheRfc2202Results() {
        assertArrayEquals(Hex.decode("b617318655057264e28bc0b6fb378c8ef146be00"),
                hmac(Hex.decode("0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b"), "Hi There".getBytes(StandardCharsets.US_ASCII)));
        assertArrayEquals(Hex.decode("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79"),
                hmac("Jefe".getBytes(StandardCharsets.US_ASCII), "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII)));
        final byte[] longKey = new byte[80];
        java.util.Arrays.fill(longKey, (byte) 0xaa);
        assertArrayEquals(Hex.decode("aa4ae5e15272d00e95705637ce8a3b55ed402112"),
                hmac(longKey, "Test Using Larger Than Block-Size Key - Hash Key First".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void hmacIsReadyForTheNextMessageAfterDoFinal() {
        final Hmac hmac = new Hmac(new Digest());
        final byte[] key = "Jefe".getBytes(StandardCharsets.US_ASCII);
        hmac.init(new KeyMaterial(key, key.length));
        final byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        final byte[] first = new byte[20];
        final byte[] second = new byte[20];
        hmac.digest.update(data, 0, data.length);
        hmac.doFinal(first);
        hmac.digest.update(data, 0, data.length);
        hmac.doFinal(second);
        assertArrayEquals(first, second);
    }

    // RFC 4493: L = AES-128(K, 0); K1 = double(L); K2 = double(K1)
    @Test
    public void doubleBlockGivesTheCmacSubkeys() {
        final CipherContext context = new CipherContext(new RijndaelCore());
        final byte[] k1 = context.doubleBlock(Hex.decode("7df76b0c1ab899b33e42f047b91b546f"));
        assertArrayEquals(Hex.decode("fbeed618357133667c85e08f7236a8de"), k1);
        assertArrayEquals(Hex.decode("f7ddac306ae266ccf90bc11ee46d513b"), context.doubleBlock(k1));
    }

    // RFC 5869 test case 4 (HKDF-SHA1): T(1) and T(2) of the expand step
    @Test
    public void ctrCipherStateExpandsTheRfc5869Blocks() {
        final CtrCipherState state = new CtrCipherState(new HashEngine());
        final byte[] prk = Hex.decode("9b6c18c432a7bf8f0e71c8eb88f4b30baa2ba243");
        state.engine.init(new KeyMaterial(prk, prk.length));
        state.inputBuffer = Hex.decode("f0f1f2f3f4f5f6f7f8f9");
        state.previousBlock = new byte[20];
        state.finish();
        assertArrayEquals(Hex.decode("085a01ea1b10f36933068b56efa5ad81a4f14b82"), state.previousBlock);
        state.byteCount += 20;
        state.finish();
        assertArrayEquals(Hex.decode("2f5b091568a9cdd4f155fda2c22e422478d305f3"), state.previousBlock);
    }

    @Test
    public void ctrCipherStateRefusesMoreThan255Blocks() {
        final CtrCipherState state = new CtrCipherState(new HashEngine());
        state.engine.init(new KeyMaterial(new byte[20], 20));
        state.inputBuffer = new byte[0];
        state.previousBlock = new byte[20];
        state.byteCount = 255 * 20;
        assertThrows(DataLengthException.class, state::finish);
    }
}
