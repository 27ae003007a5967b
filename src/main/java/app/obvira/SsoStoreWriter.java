/*
 * CipherCache writer for the SSO blob: serialize casts to NgpSsoStoreBlob, so any other type
 * throws ClassCastException, and renders JSON with the shared Gson; getKey returns the key decoded
 * at load.
 */
package app.obvira;

import app.util.CipherCache;
import app.util.StoreContext;

import com.google.gson.Gson;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class SsoStoreWriter extends CipherCache {
    public static String storeKey = LogoutStore.decrypt("");

    @Override
    public String serialize(Object obj) {
        NgpStoreApi.NgpSsoStoreBlob blob = (NgpStoreApi.NgpSsoStoreBlob) obj;
        Gson gson = GsonProvider.get();
        return gson.toJson(blob);
    }

    @Override
    public String getKey() {
        return storeKey;
    }

    public SsoStoreWriter(StoreContext context, Object value) {
        super(context, value);
    }
}
