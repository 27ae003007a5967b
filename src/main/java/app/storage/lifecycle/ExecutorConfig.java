/*
 * Wraps an Executor, and when the constructor is given null it stores com.bumptech.glide.c.i
 * instead.
 */
package app.storage.lifecycle;

import java.util.concurrent.Executor;

public final class ExecutorConfig
{
    public final Executor executor;

    public ExecutorConfig(Executor executor)
    {
        if (executor == null) {
            this.executor = com.bumptech.glide.c.i;
        } else {
            this.executor = executor;
        }
    }
}
