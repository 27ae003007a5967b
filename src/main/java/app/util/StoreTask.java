package app.util;

import java.util.concurrent.Executor;

/**
 * One read or write of an NGP store blob, run on the store's executor. A store is named by its
 * key and its kind (the reader's class name; a writer's name without "Writer"), so stores whose
 * keys read alike stay apart.
 */
public abstract class StoreTask {
    public final StoreContext context;
    public final Executor executor;

    protected StoreTask(StoreContext context) {
        this.context = context;
        this.executor = context.getStoreExecutor();
    }

    public abstract String getKey();

    public abstract void run();

    public String storeName() {
        String kind = getClass().getSimpleName();
        if (kind.endsWith("Writer")) {
            kind = kind.substring(0, kind.length() - "Writer".length());
        }
        return kind + getKey();
    }
}
