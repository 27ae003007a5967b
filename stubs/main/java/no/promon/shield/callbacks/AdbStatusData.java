package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class AdbStatusData extends CallbackData {
    private final boolean adbActive;

    public AdbStatusData(boolean adbActive) {
        super(CallbackType.ADB_STATUS);
        this.adbActive = adbActive;
    }

    public boolean isAdbActive() {
        return adbActive;
    }
}
