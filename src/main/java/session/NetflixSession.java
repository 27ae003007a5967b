package session;

import android.content.Context;

import executors.TaskExecutor;
import users.UserManager;

/**
 * The game's support session (Helpshift-style): made once by install(); queue runs the support
 * actions (show conversation / FAQ, login) in order, worker runs background work (logout).
 * isReady() is true once installed.
 */
public class NetflixSession extends SupportSession {
    public static NetflixSession instance;

    public final Context context;
    public final TaskExecutor queue;
    public final TaskExecutor worker;

    protected NetflixSession(Context context, UserManager userManager, TaskExecutor queue, TaskExecutor worker) {
        super(userManager);
        this.context = context;
        this.queue = queue;
        this.worker = worker;
    }

    public static boolean isReady() {
        return instance != null;
    }
}
