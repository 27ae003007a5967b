package tasks;

import session.SupportSession;

/** Background work of the support session: kind 20 logs the support user out. */
public final class LogoutTask implements Runnable {
    public static final int LOGOUT = 20;

    private final SupportSession session;
    private final int kind;

    public LogoutTask(SupportSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == LOGOUT) {
            session.userManager.logout();
        } else {
            throw new IllegalStateException("unknown support task " + kind);
        }
    }
}
