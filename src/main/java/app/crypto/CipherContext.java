/*
 * Holds per-instance state for a block-cipher MAC: a GcmState built on the given RijndaelCore,
 * three 16-byte work arrays, and a mask that doubleBlock folds into shifted blocks. The class also
 * hosts decode, a static string decoder that Hmac uses as well. Its key table is filled on the
 * first call and reused by every later call.
 */
package app.crypto;

import androidx.fragment.app.q_2;
import engines.RijndaelCore;
import modes.GcmState;
import util.AdapterHelpers;

public final class CipherContext {

    public final GcmState cipher;
    public final int macSize;
    public final byte[] mask;

    public byte[] firstSubkey;
    public byte[] secondSubkey;

    static {
        decode("");
        decode("");
        decode("");
    }

    public CipherContext(RijndaelCore rijndaelCore) {
        this.cipher = new GcmState(rijndaelCore);
        this.macSize = 16;
        byte[] bArr = new byte[4];
        // doubleBlock reads only bytes 1 to 3 of this array.
        AdapterHelpers.putInt(bArr, 135, 0);
        this.mask = bArr;
        this.zeroBlock = new byte[this.macSize];
        this.buffer = new byte[this.macSize];
        this.chainBlock = new byte[this.macSize];
        this.bufferOffset = 0;
    }

    public final byte[] zeroBlock;

    public final byte[] buffer;

    public final byte[] chainBlock;

    public int bufferOffset;

    public static char[] decodeTable;

    // Decodes a string constant by XOR against a lazily built key table.
    public static String decode(String s) {
        if (decodeTable == null) {
            // The table is built once, and each entry depends on the previous one, so entries are
            // computed in order. Input strings must be at most 32767 chars, because the per-char
            // lookup below indexes this table by position.
            decodeTable = new char[32767];
            int r2 = 3;
            for (int i = 0; i < 32767; i++) {
                r2 = q_2.e(r2, r2 ^ i, 28, 63);
                decodeTable[i] = (char) r2;
            }
        }

        char[] result = new char[s.length()];
        char[] chars = s.toCharArray();

        for (int i = 0; i < s.length(); i++) {
            // The fresh array starts at zero, so += here just stores the XOR.
            result[i] += chars[i] ^ decodeTable[i];
        }

        return new String(result);
    }

    // Shifts the block left by one bit; if the top bit was set, the mask is folded into the last three bytes.
    public final byte[] doubleBlock(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        int length = bArr.length;
        int i = 0;
        while (true) {
            length--;
            if (length < 0) {
                break;
            }
            int b = bArr[length] & 255;
            bArr2[length] = (byte) (i | (b << 1));
            i = (b >>> 7) & 1;
        }
        // i now holds the top bit of the first input byte. Negating turns 1 into 0xFF and 0 into
        // 0x00, so the mask is applied without a branch. Example: a first byte of 0x80 gives i =
        // 1, that bit is shifted out, and mask bytes 1 to 3 are XORed into the last three
        // positions. Inputs shorter than three bytes would index out of range.
        int i2 = (-i) & 255;
        int length2 = bArr.length - 3;
        bArr2[length2] = (byte) ((this.mask[1] & i2) ^ bArr2[length2]);
        int length3 = bArr.length - 2;
        bArr2[length3] = (byte) ((this.mask[2] & i2) ^ bArr2[length3]);
        int length4 = bArr.length - 1;
        bArr2[length4] = (byte) (bArr2[length4] ^ (this.mask[3] & i2));
        return bArr2;
    }
}
