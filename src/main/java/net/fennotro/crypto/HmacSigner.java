/*
 * Signs and verifies data with a tag from computeMac, which runs a CMAC construction over a
 * Rijndael block cipher keyed with this signer's secret key. computeMac expands the key into a
 * round-key schedule inline and derives two subkeys from the encryption of a zero block. It feeds
 * all full blocks but the last through the cipher, then finishes the final block with padding and
 * a subkey and truncates the result to the context's MAC size. sign wraps the tag in a
 * ProvisionTask, and verify recomputes it and compares it with the task's signature. A null key is
 * accepted at construction but makes both sign and verify throw.
 */
package net.fennotro.crypto;

import com.netflix.msl.MslCryptoException;

import java.lang.reflect.Array;

import javax.crypto.SecretKey;

import app.crypto.CipherContext;

import app.drm4.BaseErrorCode;

import encoding.AdapterHelpers;

import modes.GcmState;

import util.ArrayUtils;

import engines.RijndaelCore;

public final class HmacSigner implements SignatureScheme {
    public static String noKeyMessage;
    public static String wrongAlgorithmMessage;
    public static String negativeLengthMessage;
    public static String keyAlgorithm;
    public final SecretKey key;

    public HmacSigner(SecretKey secretKey) {
        // Only a non-null key is checked, and its algorithm name must equal keyAlgorithm exactly.
        if (secretKey != null && !secretKey.getAlgorithm().equals(keyAlgorithm)) {
            throw new IllegalArgumentException(wrongAlgorithmMessage);
        }
        this.key = secretKey;
    }

    @Override // net.fennotro.crypto.SignatureScheme
    public final ProvisionTask sign(byte[] bArr) throws MslCryptoException {
        if (this.key == null) {
            throw new MslCryptoException(BaseErrorCode.SIGN_NOT_SUPPORTED, noKeyMessage);
        }
        return new ProvisionTask(computeMac(bArr));
    }

    @Override // net.fennotro.crypto.SignatureScheme
    public final boolean verify(byte[] bArr, ProvisionTask provisionTask) throws MslCryptoException {
        if (this.key == null) {
            throw new MslCryptoException(BaseErrorCode.VERIFY_NOT_SUPPORTED, noKeyMessage);
        }
        byte[] computed = computeMac(bArr);
        byte[] expected = provisionTask.signature;
        boolean matches = false;
        // Tags of different length fail without comparison. Otherwise every byte pair is XOR-ed
        // into diff instead of returning at the first mismatch, so the loop always runs over the
        // full length.
        if (computed.length == expected.length) {
            int diff = 0;
            for (int i = 0; i < computed.length; i++) {
                diff |= computed[i] ^ expected[i];
            }
            if (diff == 0) {
                matches = true;
            }
        }
        return matches;
    }

    // Computes a CMAC-style tag over the data with the block cipher keyed by this key.
    public final byte[] computeMac(byte[] bArr) {
        // keyBytes is copied from the encoded key and feeds the schedule below.
        byte[] encoded = this.key.getEncoded();
        int keyLength = encoded.length;
        byte[] keyBytes = new byte[keyLength];
        System.arraycopy(encoded, 0, keyBytes, 0, keyLength);
        RijndaelCore rijndaelCore = new RijndaelCore();
        rijndaelCore.workingKey = null;
        CipherContext cipherContext = new CipherContext(rijndaelCore);
        GcmState gcmState = cipherContext.cipher;
        gcmState.encrypting = true;
        gcmState.reset();
        RijndaelCore engine = gcmState.engine;
        int length = keyBytes.length;
        // Only 16, 24 or 32 byte keys pass: the range 16 to 32 together with being a multiple of 8
        // leaves exactly those three.
        if (length < 16 || length > 32 || (length & 7) != 0) {
            throw new IllegalArgumentException(RijndaelCore.decodeString(""));
        }
        // The key length in 32-bit words sets the round count: 16 bytes give 4 words and 10
        // rounds, 24 give 6 and 12, and 32 give 8 and 14. The schedule has rounds + 1 rows of four
        // words, for example 13 rows for a 24-byte key.
        int words = length >>> 2;
        engine.rounds = words + 6;
        int[] dimensions = new int[2];
        dimensions[1] = 4;
        dimensions[0] = words + 7;
        // Expands the key into the round-key schedule.
        int[][] schedule = (int[][]) Array.newInstance(int.class, dimensions);
        // 8 words take the innermost branch, 6 the nested else and 4 the outer else; other counts
        // are already excluded by the length check.
        if (words != 4) {
            if (words != 6) {
                if (words != 8) {
                    throw new IllegalStateException(RijndaelCore.decodeString(""));
                }
                // Words are read as ints at byte offsets 0, 4, 8 and so on, so the first two rows
                // hold the whole 32-byte key.
                int w0 = AdapterHelpers.readInt(0, keyBytes);
                schedule[0][0] = w0;
                int w1 = AdapterHelpers.readInt(4, keyBytes);
                schedule[0][1] = w1;
                int w2 = AdapterHelpers.readInt(8, keyBytes);
                schedule[0][2] = w2;
                int w3 = AdapterHelpers.readInt(12, keyBytes);
                schedule[0][3] = w3;
                int w4 = AdapterHelpers.readInt(16, keyBytes);
                schedule[1][0] = w4;
                int w5 = AdapterHelpers.readInt(20, keyBytes);
                schedule[1][1] = w5;
                int w6 = AdapterHelpers.readInt(24, keyBytes);
                schedule[1][2] = w6;
                int w7 = AdapterHelpers.readInt(28, keyBytes);
                schedule[1][3] = w7;
                int rcon = 1;
                for (int row = 2; row < 14; row += 2) {
                    // A Java shift by -8 shifts by 24, so w7 >>> 8 | w7 << -8 rotates the word
                    // right by 8 bits before subWord. Each pass fills two rows: the even row uses
                    // the rotated, substituted word with rcon, and the odd row uses subWord alone.
                    // rcon doubles after each pass and takes 1, 2, 4, 8, 16 and 32 over the six
                    // passes that fill rows 2 to 13.
                    int temp = RijndaelCore.subWord(w7 >>> 8 | w7 << -8) ^ rcon;
                    rcon <<= 1;
                    w0 ^= temp;
                    int[] evenRow = schedule[row];
                    evenRow[0] = w0;
                    w1 ^= w0;
                    evenRow[1] = w1;
                    w2 ^= w1;
                    evenRow[2] = w2;
                    w3 ^= w2;
                    evenRow[3] = w3;
                    w4 ^= RijndaelCore.subWord(w3);
                    int[] oddRow = schedule[row + 1];
                    oddRow[0] = w4;
                    w5 ^= w4;
                    oddRow[1] = w5;
                    w6 ^= w5;
                    oddRow[2] = w6;
                    w7 ^= w6;
                    oddRow[3] = w7;
                }
                // Row 14 needs only the first half of a pass, which uses the seventh constant, 64.
                int last = RijndaelCore.subWord(w7 << -8 | w7 >>> 8) ^ rcon ^ w0;
                int[] lastRow = schedule[14];
                lastRow[0] = last;
                lastRow[3] = (lastRow[2] = (lastRow[1] = last ^ w1) ^ w2) ^ w3;
            } else {
                // A 24-byte key fills row 0 and half of row 1, so each new group of six words
                // spans one and a half rows.
                int k0 = AdapterHelpers.readInt(0, keyBytes);
                schedule[0][0] = k0;
                int k1 = AdapterHelpers.readInt(4, keyBytes);
                schedule[0][1] = k1;
                int k2 = AdapterHelpers.readInt(8, keyBytes);
                schedule[0][2] = k2;
                int k3 = AdapterHelpers.readInt(12, keyBytes);
                schedule[0][3] = k3;
                int k4 = AdapterHelpers.readInt(16, keyBytes);
                schedule[1][0] = k4;
                int k5 = AdapterHelpers.readInt(20, keyBytes);
                schedule[1][1] = k5;
                // The first group uses constant 1 and fills the end of row 1 and all of row 2.
                int s0 = k0 ^ (RijndaelCore.subWord(k5 >>> 8 | k5 << -8) ^ 1);
                int[] row1 = schedule[1];
                row1[2] = s0;
                int s1 = k1 ^ s0;
                row1[3] = s1;
                int s2 = k2 ^ s1;
                int[] row2 = schedule[2];
                row2[0] = s2;
                int s3 = k3 ^ s2;
                row2[1] = s3;
                int s4 = k4 ^ s3;
                row2[2] = s4;
                int s5 = k5 ^ s4;
                row2[3] = s5;
                int rcon = 2;
                // Each pass derives two groups of six words, the first with rcon and the second
                // with rcon << 1, and rcon then grows fourfold. The passes at rows 3, 6 and 9 use
                // 2 and 4, 8 and 16, and 32 and 64.
                for (int row = 3; row < 12; row += 3) {
                    int temp = RijndaelCore.subWord(s5 >>> 8 | s5 << -8) ^ rcon;
                    int nextRcon = rcon << 1;
                    int n0 = s0 ^ temp;
                    int[] firstRow = schedule[row];
                    firstRow[0] = n0;
                    int n1 = s1 ^ n0;
                    firstRow[1] = n1;
                    int n2 = s2 ^ n1;
                    firstRow[2] = n2;
                    int n3 = s3 ^ n2;
                    firstRow[3] = n3;
                    int n4 = s4 ^ n3;
                    int middle = row + 1;
                    int[] secondRow = schedule[middle];
                    secondRow[0] = n4;
                    int n5 = s5 ^ n4;
                    secondRow[1] = n5;
                    int secondTemp = RijndaelCore.subWord(n5 >>> 8 | n5 << -8) ^ nextRcon;
                    rcon <<= 2;
                    s0 = n0 ^ secondTemp;
                    int[] secondRowTail = schedule[middle];
                    secondRowTail[2] = s0;
                    s1 = n1 ^ s0;
                    secondRowTail[3] = s1;
                    s2 = n2 ^ s1;
                    int[] thirdRow = schedule[row + 2];
                    thirdRow[0] = s2;
                    s3 = n3 ^ s2;
                    thirdRow[1] = s3;
                    s4 = n4 ^ s3;
                    thirdRow[2] = s4;
                    s5 = n5 ^ s4;
                    thirdRow[3] = s5;
                }
                // Row 12, the last one for 12 rounds, takes its first word from constant 128, the
                // value rcon holds after the loop.
                int last = RijndaelCore.subWord(s5 << -8 | s5 >>> 8) ^ rcon ^ s0;
                int[] lastRow = schedule[12];
                lastRow[0] = last;
                lastRow[3] = (lastRow[2] = (lastRow[1] = last ^ s1) ^ s2) ^ s3;
            }
        } else {
            int w0 = AdapterHelpers.readInt(0, keyBytes);
            schedule[0][0] = w0;
            int w1 = AdapterHelpers.readInt(4, keyBytes);
            schedule[0][1] = w1;
            int w2 = AdapterHelpers.readInt(8, keyBytes);
            schedule[0][2] = w2;
            int w3 = AdapterHelpers.readInt(12, keyBytes);
            schedule[0][3] = w3;
            // Rows 1 to 10 each come from the previous row, with roundConstants[round - 1] mixed
            // into the first word.
            for (int round = 1; round <= 10; round++) {
                w0 ^= RijndaelCore.subWord(w3 >>> 8 | w3 << -8) ^ RijndaelCore.roundConstants[round - 1];
                int[] row = schedule[round];
                row[0] = w0;
                w1 ^= w0;
                row[1] = w1;
                w2 ^= w1;
                row[2] = w2;
                w3 ^= w2;
                row[3] = w3;
            }
        }
        // The engine takes this schedule directly, with a copy of the default S-box, for
        // encryption.
        engine.workingKey = schedule;
        engine.forEncryption = true;
        engine.sBox = ArrayUtils.copy(RijndaelCore.defaultSBox);
        byte[] zeroBlock = cipherContext.zeroBlock;
        byte[] encryptedZero = new byte[zeroBlock.length];
        // firstSubkey is one doubling of the encrypted zero block, and secondSubkey is a doubling
        // of firstSubkey.
        gcmState.processBlock(zeroBlock, 0, encryptedZero);
        cipherContext.secondSubkey = cipherContext.doubleBlock(cipherContext.firstSubkey = cipherContext.doubleBlock(encryptedZero));
        int index = 0;
        byte[] buffer;
        while (true) {
            // Clears buffer so that no bytes from earlier use remain before message input begins.
            buffer = cipherContext.buffer;
            if (index >= buffer.length) {
                break;
            }
            buffer[index] = 0;
            index++;
        }
        cipherContext.bufferOffset = 0;
        gcmState.reset();
        int remaining = bArr.length;
        if (remaining < 0) {
            throw new IllegalArgumentException(negativeLengthMessage);
        }
        int offset = cipherContext.bufferOffset;
        int position = 16 - offset;
        byte[] chainBlock = cipherContext.chainBlock;
        // All blocks except the final one go through the cipher into chainBlock, and the last
        // block, full or partial, stays in buffer for the subkey step. With 40 bytes, bytes 0 to
        // 15 pass through buffer, bytes 16 to 31 go straight from bArr, and bytes 32 to 39 stay,
        // leaving bufferOffset at 8. With exactly 32 bytes the loop is skipped because 16 is not
        // greater than 16, so the second block stays buffered as a full block.
        if (remaining > position) {
            System.arraycopy(bArr, 0, buffer, offset, position);
            gcmState.processBlock(buffer, 0, chainBlock);
            cipherContext.bufferOffset = 0;
            remaining -= position;
            while (remaining > 16) {
                gcmState.processBlock(bArr, position, chainBlock);
                remaining -= 16;
                position += 16;
            }
        } else {
            // Input that fits in the remaining buffer space, empty input included, is copied whole
            // from offset 0.
            position = 0;
        }
        System.arraycopy(bArr, position, buffer, cipherContext.bufferOffset, remaining);
        cipherContext.bufferOffset += remaining;
        int macSize = cipherContext.macSize;
        byte[] result = new byte[macSize];
        int end = cipherContext.bufferOffset;
        byte[] subkey;
        // A full final block is XOR-ed with firstSubkey. A shorter one, an empty message included,
        // gets a 0x80 byte and zeros up to 16 bytes and uses secondSubkey.
        if (end == 16) {
            subkey = cipherContext.firstSubkey;
        } else {
            buffer[end] = -128;
            for (int i = end + 1; i < buffer.length; i++) {
                buffer[i] = 0;
            }
            subkey = cipherContext.secondSubkey;
        }
        for (int i = 0; i < chainBlock.length; i++) {
            buffer[i] ^= subkey[i];
        }
        gcmState.processBlock(buffer, 0, chainBlock);
        // Only the first macSize bytes of the last cipher output form the tag.
        System.arraycopy(chainBlock, 0, result, 0, macSize);
        // Clearing the buffer and resetting leaves no message bytes in the context.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        cipherContext.bufferOffset = 0;
        gcmState.reset();
        return result;
    }

    static {
        EncodedStrings.key = 6706;
        noKeyMessage = EncodedStrings.decode("");
        wrongAlgorithmMessage = EncodedStrings.decode("");
        negativeLengthMessage = EncodedStrings.decode("");
        keyAlgorithm = EncodedStrings.decode("");
    }
}
