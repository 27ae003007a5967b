package disposable;

/**
 * Shrinker name of RxJava 2's Disposable (io.reactivex.disposables.Disposable): the app's scheduler
 * copies (app.scheduler) hand out and implement it, so they are RxJava disposables.
 */
public interface Disposable extends io.reactivex.disposables.Disposable {
}
