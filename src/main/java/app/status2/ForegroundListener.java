/*
 * Callbacks for the application moving to the background or returning to the foreground.
 */
package app.status2;

public interface ForegroundListener {
    void onBackground();

    void onForeground();
}
