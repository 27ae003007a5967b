package trace;

/** A performance trace as the session's foreground listener sees it: it can be paused while the app is in the background. */
public interface PageTrace {
    void pause();
}
