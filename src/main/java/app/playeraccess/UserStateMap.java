/*
 * Holds a switch table indexed by UserAgent.UserState ordinal. SIGNED_OUT is case 1, SIGNED_IN
 * case 2 and PENDING case 3; states not listed keep 0 and reach the default branch.
 */
package app.playeraccess;

import com.netflix.mediaclient.service.user.UserAgent;

public abstract class UserStateMap {
    public static final int[] $SwitchMap$com$netflix$mediaclient$service$user$UserAgent$UserState;

    // Maps user state ordinals to switch case numbers
    static {
        int[] is = new int[UserAgent.UserState.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, so the remaining entries are
        // still filled.
        try {
            is[UserAgent.UserState.SIGNED_OUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[UserAgent.UserState.SIGNED_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[UserAgent.UserState.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$netflix$mediaclient$service$user$UserAgent$UserState = is;
    }
}
