package app.drm4;

import app.msl.tokens.MasterToken;
import app.msl.tokens.UserIdToken;

/** The MSL session's current user: the user id, its user id token and the master token it is bound to. */
public final class UserTokenEntry {
    public final String userId;
    public final MasterToken masterToken;
    public final UserIdToken userIdToken;

    public UserTokenEntry(final String userId, final MasterToken masterToken, final UserIdToken userIdToken) {
        this.userId = userId;
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
    }

    @Override
    public String toString() {
        return "UserTokenEntry{" + userId + ", " + masterToken + ", " + userIdToken + "}";
    }
}
