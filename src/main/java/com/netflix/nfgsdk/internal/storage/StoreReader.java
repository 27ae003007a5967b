package com.netflix.nfgsdk.internal.storage;

import app.util.StoreContext;
import app.util.StoreTask;

import com.netflix.mediaclient.Log;

/**
 * Reads an NGP store: each package's blob, newest first, is parsed by the subclass and offered to
 * the listener; the first it finds valid is delivered, or null when none is.
 */
public abstract class StoreReader extends StoreTask {
    public final NgpStoreApi.StoreListener listener;

    protected StoreReader(StoreContext context, NgpStoreApi.StoreListener listener) {
        super(context);
        this.listener = listener;
    }

    public abstract Object parse(String json);

    public final void execute() {
        executor.execute(this::run);
    }

    @Override
    public void run() {
        Object chosen = null;
        for (String json : SharedStoreFiles.readAll(context.getStoreContext(), storeName())) {
            Object parsed;
            try {
                parsed = parse(json);
            } catch (RuntimeException e) {
                Log.w("nf_ngp_store", "unreadable blob in ", storeName(), e);
                continue;
            }
            if (listener == null || listener.isResponseValid(parsed)) {
                chosen = parsed;
                break;
            }
        }
        if (listener != null) {
            listener.onObviRaReadDone(chosen);
        }
    }
}
