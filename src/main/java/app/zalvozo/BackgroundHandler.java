/*
 * Runs posted work off the main thread: each instance starts its own HandlerThread and exposes a
 * Handler bound to that thread's looper.
 */
package app.zalvozo;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler implements AgentReadyListener2 {
    public final Handler handler;

    static {
        new DefaultTag(DefaultTag.tag);
    }

    public BackgroundHandler() {
        final HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));
        // The thread has to be started before getLooper is called, because getLooper returns null
        // for a thread that was never started.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }
}
