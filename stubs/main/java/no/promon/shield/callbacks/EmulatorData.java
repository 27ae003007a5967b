package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class EmulatorData extends CallbackData {
    private final boolean runningOnEmulator;

    public EmulatorData(boolean runningOnEmulator) {
        super(CallbackType.EMULATOR);
        this.runningOnEmulator = runningOnEmulator;
    }

    public boolean isRunningOnEmulator() {
        return runningOnEmulator;
    }
}
