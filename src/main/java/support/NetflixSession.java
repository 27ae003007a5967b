package support;

import android.content.Context;

import executors.TaskExecutor;
import prefs.PreferenceStore;
import users.UserManager;

/**
 * The game's support session as the access handler sees it: the same single object as
 * session.NetflixSession.instance (install() sets both).
 */
public final class NetflixSession extends session.NetflixSession {
    public static NetflixSession instance;

    private NetflixSession(Context context, UserManager userManager, TaskExecutor queue, TaskExecutor worker) {
        super(context, userManager, queue, worker);
    }

    /** Starts the support session once (the Application's start calls this); later calls return it. */
    public static synchronized NetflixSession install(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            TaskExecutor background = new TaskExecutor("SupportWorker");
            UserManager users = new UserManager(app, new PreferenceStore(app, "support_session"), background);
            instance = new NetflixSession(app, users, new TaskExecutor("SupportQueue"), background);
            session.NetflixSession.instance = instance;
        }
        return instance;
    }

    public static boolean isReady() {
        return instance != null;
    }

    /** Ends the session (a new process starts without one). */
    public static synchronized void uninstall() {
        instance = null;
        session.NetflixSession.instance = null;
    }
}
