package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class UntrustedSourceAppData extends CallbackData {
    private final boolean untrustedSourceAppPresent;

    public UntrustedSourceAppData(boolean untrustedSourceAppPresent) {
        super(CallbackType.UNTRUSTED_SOURCE_APP);
        this.untrustedSourceAppPresent = untrustedSourceAppPresent;
    }

    public boolean isUntrustedSourceAppPresent() {
        return untrustedSourceAppPresent;
    }
}
