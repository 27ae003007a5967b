package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public abstract class CallbackData {
    private final CallbackType callbackType;

    protected CallbackData(CallbackType callbackType) {
        this.callbackType = callbackType;
    }

    public CallbackType getCallbackType() {
        return callbackType;
    }
}
