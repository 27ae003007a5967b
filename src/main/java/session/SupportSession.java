package session;

import users.UserManager;

/** The support SDK's session: its user manager. */
public class SupportSession {
    public final UserManager userManager;

    public SupportSession(UserManager userManager) {
        this.userManager = userManager;
    }
}
