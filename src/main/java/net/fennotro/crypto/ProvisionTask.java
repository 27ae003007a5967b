package net.fennotro.crypto;

import java.util.Arrays;

/** A signature produced by a {@link SignatureScheme}: the raw signature bytes. */
public final class ProvisionTask {
    public final byte[] signature;

    public ProvisionTask(final byte[] signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ProvisionTask && Arrays.equals(this.signature, ((ProvisionTask) other).signature);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.signature);
    }
}
