package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class EmulatedInputData extends CallbackData {
    private final boolean inputEmulated;

    public EmulatedInputData(boolean inputEmulated) {
        super(CallbackType.EMULATED_INPUT);
        this.inputEmulated = inputEmulated;
    }

    public boolean isInputEmulated() {
        return inputEmulated;
    }
}
