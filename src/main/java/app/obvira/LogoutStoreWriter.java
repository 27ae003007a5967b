/*
 * CipherCache writer for the logout blob: serialize casts to LogoutStoreBlob, so any other type
 * throws ClassCastException, and renders JSON with the shared Gson; getKey returns the key decoded
 * at load.
 */
package app.obvira;

import app.util.CipherCache;
import app.util.StoreContext;

import com.google.gson.Gson;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class LogoutStoreWriter extends CipherCache {
    public static String storeKey = LogoutStore.decrypt("");

    @Override
    public String serialize(Object obj) {
        NgpStoreApi.LogoutStoreBlob blob = (NgpStoreApi.LogoutStoreBlob) obj;
        Gson gson = GsonProvider.get();
        return gson.toJson(blob);
    }

    @Override
    public String getKey() {
        return storeKey;
    }

    public LogoutStoreWriter(StoreContext context, Object value) {
        super(context, value);
    }
}
