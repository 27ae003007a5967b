package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class DeveloperOptionsData extends CallbackData {
    private final boolean developerOptionsEnabled;

    public DeveloperOptionsData(boolean developerOptionsEnabled) {
        super(CallbackType.DEVELOPER_OPTIONS);
        this.developerOptionsEnabled = developerOptionsEnabled;
    }

    public boolean isDeveloperOptionsEnabled() {
        return developerOptionsEnabled;
    }
}
