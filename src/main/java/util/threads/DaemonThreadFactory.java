/*
 * Creates threads that all share one name and the daemon setting given at construction; daemon
 * threads do not keep the JVM alive at exit.
 */
package util.threads;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public DaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // setDaemon must run before a thread starts, and that holds here because the thread is
        // returned unstarted.
        thread.setDaemon(daemon);
        return thread;
    }
}
