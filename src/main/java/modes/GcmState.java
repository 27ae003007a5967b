package modes;

import engines.RijndaelCore;

/**
 * Block chaining state over an AES engine, as the CMAC code drives it: each processed block is
 * XORed with the previous output (starting from a zero IV after {@link #reset}) and encrypted.
 */
public class GcmState {
    public final RijndaelCore engine;
    public final byte[] iv;
    public final byte[] chain;
    public boolean encrypting;

    public GcmState(final RijndaelCore engine) {
        this.engine = engine;
        this.iv = new byte[RijndaelCore.BLOCK_SIZE];
        this.chain = new byte[RijndaelCore.BLOCK_SIZE];
    }

    /** Puts the chain back to the IV. */
    public final void reset() {
        System.arraycopy(this.iv, 0, this.chain, 0, this.chain.length);
    }

    /** Chains and encrypts the block at {@code inOff} of {@code in}; the result goes to {@code out}. */
    public final int processBlock(final byte[] in, final int inOff, final byte[] out) {
        if (!this.encrypting) {
            throw new IllegalStateException("chaining state not set up for encryption");
        }
        for (int i = 0; i < this.chain.length; i++) {
            this.chain[i] ^= in[inOff + i];
        }
        final int length = this.engine.processBlock(this.chain, 0, out, 0);
        System.arraycopy(out, 0, this.chain, 0, this.chain.length);
        return length;
    }
}
