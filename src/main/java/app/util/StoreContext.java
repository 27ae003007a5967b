package app.util;

import android.content.Context;

import java.util.concurrent.Executor;

/** What an NGP store task needs from its store: the app context and the store's task executor. */
public interface StoreContext {
    Context getStoreContext();

    Executor getStoreExecutor();
}
