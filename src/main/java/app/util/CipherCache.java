package app.util;

import com.netflix.nfgsdk.internal.storage.SharedStoreFiles;

/** Writes this app's blob of an NGP store: the value, serialised by the subclass, under the app's package. */
public abstract class CipherCache extends StoreTask {
    public final Object value;

    protected CipherCache(StoreContext context, Object value) {
        super(context);
        this.value = value;
    }

    public abstract String serialize(Object obj);

    @Override
    public void run() {
        if (value == null) {
            return;
        }
        SharedStoreFiles.write(context.getStoreContext(), storeName(),
                context.getStoreContext().getPackageName(), serialize(value));
    }

    /** The store's context, as the store-update runnable (RunnableTask) reaches it. */
    public ContextHolder getContextHolder() {
        return new ContextHolder(context.getStoreContext());
    }

    /** The name of the blob this task writes, for the log. */
    public String getLabel() {
        return storeName();
    }

    /** Holds the context a store update runs with. */
    public static final class ContextHolder {
        public final android.content.Context context;

        ContextHolder(android.content.Context context) {
            this.context = context;
        }
    }
}
