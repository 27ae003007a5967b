package app.status2;

/**
 * Empty callbacks, so a subclass overrides only the one it needs.
 */
public abstract class ForegroundListenerAdapter implements ForegroundListener {
    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }
}
