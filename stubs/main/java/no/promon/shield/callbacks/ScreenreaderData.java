package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class ScreenreaderData extends CallbackData {
    private final boolean untrustedScreenreaderPresent;
    private final String untrustedScreenreaderPackageName;

    public ScreenreaderData(boolean untrustedScreenreaderPresent, String untrustedScreenreaderPackageName) {
        super(CallbackType.SCREENREADER);
        this.untrustedScreenreaderPresent = untrustedScreenreaderPresent;
        this.untrustedScreenreaderPackageName = untrustedScreenreaderPackageName;
    }

    public boolean isUntrustedScreenreaderPresent() {
        return untrustedScreenreaderPresent;
    }

    public String getUntrustedScreenreaderPackageName(int index) {
        return untrustedScreenreaderPackageName;
    }
}
