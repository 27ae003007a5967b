package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class DebuggerData extends CallbackData {
    private final boolean runningUnderDebugger;

    public DebuggerData(boolean runningUnderDebugger) {
        super(CallbackType.DEBUGGER);
        this.runningUnderDebugger = runningUnderDebugger;
    }

    public boolean isRunningUnderDebugger() {
        return runningUnderDebugger;
    }
}
