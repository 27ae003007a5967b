package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public final class NativeCodeHooksData extends CallbackData {
    private final boolean nativeCodeHooksPresent;

    public NativeCodeHooksData(boolean nativeCodeHooksPresent) {
        super(CallbackType.NATIVE_CODE_HOOKS);
        this.nativeCodeHooksPresent = nativeCodeHooksPresent;
    }

    public boolean areNativeCodeHooksPresent() {
        return nativeCodeHooksPresent;
    }
}
