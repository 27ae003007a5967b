package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class RootingData extends CallbackData {
    private final boolean deviceCertainlyRooted;
    private final int rootingProbability;

    public RootingData(boolean deviceCertainlyRooted, int rootingProbability) {
        super(CallbackType.ROOTING);
        this.deviceCertainlyRooted = deviceCertainlyRooted;
        this.rootingProbability = rootingProbability;
    }

    public boolean isDeviceCertainlyRooted() {
        return deviceCertainlyRooted;
    }

    public int getRootingProbability() {
        return rootingProbability;
    }
}
