package engines;

import encoding.AdapterHelpers;

/**
 * The project's own AES (Rijndael, 128-bit block) engine. Its round-key schedule
 * ({@code workingKey}, one row of four little-endian words per round), the number of rounds and
 * the S-box copy are set by the code that keys it (see {@code HmacSigner.computeMac}).
 */
public class RijndaelCore {
    public static final int BLOCK_SIZE = 16;
    /** The AES S-box. */
    public static final byte[] defaultSBox = buildSBox();
    /** Round constants of the key schedule, one per round. */
    public static final int[] roundConstants = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80, 0x1b, 0x36, 0x6c, 0xd8, 0xab, 0x4d};

    public int[][] workingKey;
    public int rounds;
    public boolean forEncryption;
    public byte[] sBox;

    /** The decoder of this engine's messages: hands its input back unchanged. */
    public static String decodeString(final String value) {
        return value;
    }

    /** Applies the S-box to each of the four bytes of {@code word}. */
    public static int subWord(final int word) {
        final byte[] s = defaultSBox;
        return (s[word & 0xff] & 0xff) | (s[(word >>> 8) & 0xff] & 0xff) << 8 | (s[(word >>> 16) & 0xff] & 0xff) << 16 | (s[(word >>> 24) & 0xff] & 0xff) << 24;
    }

    public final int getBlockSize() {
        return BLOCK_SIZE;
    }

    /** Encrypts the 16 bytes at {@code inOff} of {@code in} into {@code out} at {@code outOff}. */
    public final int processBlock(final byte[] in, final int inOff, final byte[] out, final int outOff) {
        if (this.workingKey == null) {
            throw new IllegalStateException("AES engine not initialised");
        }
        if (!this.forEncryption) {
            throw new IllegalStateException("AES engine keyed for encryption only");
        }
        if (inOff + BLOCK_SIZE > in.length || outOff + BLOCK_SIZE > out.length) {
            throw new IllegalArgumentException("buffer too short");
        }
        final byte[] box = (this.sBox != null) ? this.sBox : defaultSBox;
        final byte[] state = new byte[BLOCK_SIZE];
        System.arraycopy(in, inOff, state, 0, BLOCK_SIZE);
        addRoundKey(state, 0);
        for (int round = 1; round < this.rounds; round++) {
            subBytes(state, box);
            shiftRows(state);
            mixColumns(state);
            addRoundKey(state, round);
        }
        subBytes(state, box);
        shiftRows(state);
        addRoundKey(state, this.rounds);
        System.arraycopy(state, 0, out, outOff, BLOCK_SIZE);
        return BLOCK_SIZE;
    }

    private void addRoundKey(final byte[] state, final int round) {
        final int[] row = this.workingKey[round];
        final byte[] key = new byte[4];
        for (int column = 0; column < 4; column++) {
            AdapterHelpers.writeInt(row[column], key, 0);
            for (int i = 0; i < 4; i++) {
                state[column * 4 + i] ^= key[i];
            }
        }
    }

    private static void subBytes(final byte[] state, final byte[] box) {
        for (int i = 0; i < BLOCK_SIZE; i++) {
            state[i] = box[state[i] & 0xff];
        }
    }

    // state is column-major: byte (row r, column c) is at 4c + r
    private static void shiftRows(final byte[] state) {
        final byte[] copy = state.clone();
        for (int r = 1; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                state[c * 4 + r] = copy[((c + r) % 4) * 4 + r];
            }
        }
    }

    private static void mixColumns(final byte[] state) {
        for (int c = 0; c < 4; c++) {
            final int a0 = state[c * 4] & 0xff;
            final int a1 = state[c * 4 + 1] & 0xff;
            final int a2 = state[c * 4 + 2] & 0xff;
            final int a3 = state[c * 4 + 3] & 0xff;
            state[c * 4] = (byte) (xtime(a0) ^ xtime(a1) ^ a1 ^ a2 ^ a3);
            state[c * 4 + 1] = (byte) (a0 ^ xtime(a1) ^ xtime(a2) ^ a2 ^ a3);
            state[c * 4 + 2] = (byte) (a0 ^ a1 ^ xtime(a2) ^ xtime(a3) ^ a3);
            state[c * 4 + 3] = (byte) (xtime(a0) ^ a0 ^ a1 ^ a2 ^ xtime(a3));
        }
    }

    private static int xtime(final int value) {
        final int shifted = value << 1;
        return ((shifted & 0x100) != 0 ? shifted ^ 0x11b : shifted) & 0xff;
    }

    private static int multiply(int a, int b) {
        int product = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                product ^= a;
            }
            a = xtime(a);
            b >>>= 1;
        }
        return product;
    }

    private static byte[] buildSBox() {
        final byte[] box = new byte[256];
        for (int x = 0; x < 256; x++) {
            int inverse = 0;
            if (x != 0) {
                for (int candidate = 1; candidate < 256; candidate++) {
                    if (multiply(x, candidate) == 1) {
                        inverse = candidate;
                        break;
                    }
                }
            }
            int s = inverse;
            for (int shift = 1; shift <= 4; shift++) {
                s ^= ((inverse << shift) | (inverse >>> (8 - shift))) & 0xff;
            }
            box[x] = (byte) (s ^ 0x63);
        }
        return box;
    }
}
