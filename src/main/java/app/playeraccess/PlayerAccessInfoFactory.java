/*
 * Turns a UserAgent's current profile and sign-in state into a PlayerAccessInfo, logging the
 * inputs and any result at debug level.
 */
package app.playeraccess;

import com.netflix.games.player.access.PlayerAccessInfo;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

public final class PlayerAccessInfoFactory {
    /**
     * The factory argument is never read. Returns null when there is no current profile, or when
     * the state is anything other than SIGNED_IN, PENDING included. Otherwise the result wraps the
     * profile's ucid. getUserState is called twice, once for the log line and once for the check.
     */
    public static final PlayerAccessInfo createPlayerAccessInfo(PlayerAccessInfoFactory playerAccessInfoFactory, UserAgent userAgent) {
        UserProfile currentProfile = userAgent.getCurrentProfile();
        Log.debug(logTag, new StringBuilder(logPrefix).append(currentProfile).append(logSeparator).append(userAgent.getUserState()).toString());
        PlayerAccessInfo playerAccessInfo = null;
        if (currentProfile != null && userAgent.getUserState() == UserAgent.UserState.SIGNED_IN) {
            playerAccessInfo = new PlayerAccessInfo(currentProfile.getUcid());
            Log.debugFormat(logTag, logFormat, new Object[]{playerAccessInfo});
        }
        return playerAccessInfo;
    }

    /** The same, called on an instance. */
    public final PlayerAccessInfo createPlayerAccessInfo(UserAgent userAgent) {
        return createPlayerAccessInfo(this, userAgent);
    }

    public static String logFormat = SessionContinuation.decodeString("");
    public static String logPrefix = SessionContinuation.decodeString("");
    public static String logSeparator = SessionContinuation.decodeString("");
    public static String logTag = SessionContinuation.decodeString("");
}
