package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class FilesystemScanningData extends CallbackData {
    private final boolean suspiciousFileDetected;
    private final boolean suidOrSgidDetected;
    private final boolean suDetected;

    public FilesystemScanningData(boolean suspiciousFileDetected, boolean suidOrSgidDetected, boolean suDetected) {
        super(CallbackType.FILESYSTEM_SCANNING);
        this.suspiciousFileDetected = suspiciousFileDetected;
        this.suidOrSgidDetected = suidOrSgidDetected;
        this.suDetected = suDetected;
    }

    public boolean isSuspiciousFileDetected() {
        return suspiciousFileDetected;
    }

    public boolean isSuidOrSgidDetected() {
        return suidOrSgidDetected;
    }

    public boolean isSuDetected() {
        return suDetected;
    }
}
