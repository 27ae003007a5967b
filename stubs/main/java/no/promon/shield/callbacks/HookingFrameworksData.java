package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class HookingFrameworksData extends CallbackData {
    private final boolean hookingFrameworksPresent;

    public HookingFrameworksData(boolean hookingFrameworksPresent) {
        super(CallbackType.HOOKING_FRAMEWORKS);
        this.hookingFrameworksPresent = hookingFrameworksPresent;
    }

    public boolean areHookingFrameworksPresent() {
        return hookingFrameworksPresent;
    }
}
