package app.util;

/**
 * A runnable that does one of several deferred jobs, chosen by its kind:
 * 0 runs an NGP store task;
 * 1 (the MSL agent), 14 (an MSL request waiting for the user agent) and 20 (the gameplay tracker's
 * session check) run the target's own deferred job: the target is a Runnable.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((StoreTask) target).run();
                break;
            case 1:
            case 14:
            case 20:
                ((Runnable) target).run();
                break;
            default:
                throw new IllegalStateException("no deferred job of kind " + kind + " for " + target);
        }
    }
}
