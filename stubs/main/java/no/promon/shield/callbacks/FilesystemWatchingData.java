package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class FilesystemWatchingData extends CallbackData {
    private final boolean suidOrSgidDetected;
    private final boolean suDetected;
    private final String suspiciousFileName;

    public FilesystemWatchingData(boolean suidOrSgidDetected, boolean suDetected, String suspiciousFileName) {
        super(CallbackType.FILESYSTEM_WATCHING);
        this.suidOrSgidDetected = suidOrSgidDetected;
        this.suDetected = suDetected;
        this.suspiciousFileName = suspiciousFileName;
    }

    public boolean isSuidOrSgidDetected() {
        return suidOrSgidDetected;
    }

    public boolean isSuDetected() {
        return suDetected;
    }

    public String getSuspiciousFileName() {
        return suspiciousFileName;
    }
}
