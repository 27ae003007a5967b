package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class RepackagingData extends CallbackData {
    private final boolean repackaged;

    public RepackagingData(boolean repackaged) {
        super(CallbackType.REPACKAGING);
        this.repackaged = repackaged;
    }

    public boolean isRepackaged() {
        return repackaged;
    }
}
