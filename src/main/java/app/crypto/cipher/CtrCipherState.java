/*
 * Derives output one HMAC block at a time, chaining each block into the next. Each finish call
 * feeds the Hmac the previous block (skipped while byteCount is 0), then all of inputBuffer, then
 * a one-byte block counter, and writes the result back into previousBlock. The caller owns
 * byteCount and must advance it between calls. The static block fills keyTable once and uses it to
 * build overflowMessage.
 */
package app.crypto.cipher;

import app.crypto.Hmac;
import app.hashing.HashEngine;

import androidx.fragment.app.q_2;

import org.bouncycastle.crypto.DataLengthException;

public final class CtrCipherState {
    public static char[] keyTable = null;
    public static String overflowMessage = null;
    public final Hmac engine;
    public byte[] inputBuffer;
    public int byteCount;
    public final int blockSize;
    public byte[] previousBlock;

    static {
        if (CtrCipherState.keyTable == null) {
            CtrCipherState.keyTable = new char[32767];
            int value = 3;
            for (int index = 0; index < 32767; index++) {
                value = q_2.e(value, value ^ index, 97, 63);
                CtrCipherState.keyTable[index] = (char) value;
            }
        }
        char[] encoded = "".toCharArray();
        char[] chars = new char[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each character is XORed with the keyTable entry at the same index.
            chars[index] = (char) (chars[index] + (encoded[index] ^ CtrCipherState.keyTable[index]));
        }
        CtrCipherState.overflowMessage = new String(chars);
    }

    public CtrCipherState(HashEngine digest) {
        this.engine = new Hmac(digest);
        this.blockSize = 20;
    }

    public final void finish() {
        // blocks counts the full 20-byte blocks already produced, and the counter byte is blocks +
        // 1. So byteCount 0 gives counter 1, 40 gives 3, and 5100 would give 256, which cannot fit
        // one byte, so the call throws.
        int blocks = this.byteCount / this.blockSize;
        if (blocks + 1 >= 256) {
            throw new DataLengthException(CtrCipherState.overflowMessage);
        }
        if (this.byteCount != 0) {
            Hmac next = this.engine;
            next.digest.update(this.previousBlock, 0, this.blockSize);
        }
        Hmac hmac = this.engine;
        byte[] input = this.inputBuffer;
        hmac.digest.update(input, 0, input.length);
        this.engine.digest.update((byte) (blocks + 1));
        this.engine.doFinal(this.previousBlock);
    }
}
