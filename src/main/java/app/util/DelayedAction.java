package app.util;

/**
 * A runnable that does one of several deferred jobs, chosen by its kind:
 * 0 runs an NGP store task.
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
            default:
                throw new IllegalStateException("no deferred job of kind " + kind + " for " + target);
        }
    }
}
