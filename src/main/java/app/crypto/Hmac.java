/*
 * Computes a keyed hash over the wrapped digest using 64-byte inner and outer pads. init derives
 * both pads from the key and leaves the digest primed with the inner pad, so the next bytes fed to
 * it extend the inner hash. doFinal closes the inner hash, runs the outer hash over it into the
 * caller's array and primes the digest again. init must therefore run before the first doFinal.
 */
package app.crypto;

import digest.Digest;
import params.KeyMaterial;

import java.util.Hashtable;

public final class Hmac {

    static {
        Hashtable hashtable = new Hashtable();
        hashtable.put(CipherContext.decode(""), 32);
        hashtable.put(CipherContext.decode(""), 16);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 128);
        hashtable.put(CipherContext.decode(""), 128);
        hashtable.put(CipherContext.decode(""), 64);
        hashtable.put(CipherContext.decode(""), 64);
    }

    public final byte[] ipad;

    public Digest ipadDigest;

    public final byte[] opad;

    public Digest opadDigest;

    public final Digest digest;

    public Hmac(Digest digest) {
        this.digest = digest;
        this.ipad = new byte[64];
        // The 20 bytes past the 64-byte pad hold the inner hash that doFinal writes at offset 64.
        this.opad = new byte[84];
    }

    public final void init(KeyMaterial keyParameter) {

        Digest digest = this.digest;
        digest.reset();

        byte[] bArr = (byte[]) keyParameter.delegate;
        int length = bArr.length;
        byte[] bArr2 = this.ipad;
        // Keys longer than a block are hashed first.
        if (length > 64) {
            digest.update(bArr, 0, length);
            digest.doFinal(0, bArr2);
            // The loop below zeroes ipad from index 20 onward, so only the first 20 bytes of the
            // hashed key stay in the pad.
            length = 20;
        } else {
            System.arraycopy(bArr, 0, bArr2, 0, length);
        }
        while (length < bArr2.length) {
            bArr2[length] = 0;
            length++;
        }
        byte[] bArr3 = this.opad;
        System.arraycopy(bArr2, 0, bArr3, 0, 64);
        // Both pads come from the same zero-padded key: 54 (0x36) is the inner pad byte and 92
        // (0x5c) is the outer one.
        for (int i = 0; i < 64; i++) {
            bArr2[i] = (byte) (bArr2[i] ^ 54);
        }
        for (int i2 = 0; i2 < 64; i2++) {
            bArr3[i2] = (byte) (bArr3[i2] ^ 92);
        }
        // z holds for any non-null digest, so both saved states are built here. doFinal falls back
        // to re-hashing the pads only when they are null.
        boolean z = digest instanceof Digest;
        if (z) {
            Digest opadState = new Digest(digest);
            this.opadDigest = opadState;
            opadState.update(bArr3, 0, 64);
        }
        digest.update(bArr2, 0, bArr2.length);
        if (z) {
            this.ipadDigest = new Digest(digest);
        }
    }

    public final void doFinal(byte[] bArr) {
        Digest digest = this.digest;
        byte[] bArr2 = this.opad;
        // Writes the inner hash into opad at indexes 64 to 83.
        digest.doFinal(64, bArr2);
        Digest opadState = this.opadDigest;
        if (opadState != null) {
            // The saved state has already absorbed the outer pad, so only the 20 inner-hash bytes
            // are fed. Without it, the full 84-byte opad is hashed instead.
            digest.copyBaseState(opadState);
            digest.copyState(opadState);
            digest.update(bArr2, 64, 20);
        } else {
            digest.update(bArr2, 0, bArr2.length);
        }
        digest.doFinal(0, bArr);
        // Clears the inner hash so that nothing from this message stays in opad.
        for (int i = 64; i < bArr2.length; i++) {
            bArr2[i] = 0;
        }
        // Re-arm the digest with the inner-pad state for the next message.
        Digest ipadState = this.ipadDigest;
        if (ipadState != null) {
            digest.copyBaseState(ipadState);
            digest.copyState(ipadState);
            return;
        }
        byte[] bArr3 = this.ipad;
        digest.update(bArr3, 0, bArr3.length);
    }
}
