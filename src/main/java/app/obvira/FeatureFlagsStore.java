/*
 * StoreReader for feature flags: parse turns stored JSON into FeatureFlagsBlob with the shared
 * Gson from GsonProvider, and getKey supplies the key LogoutStore.decrypt produced at class load.
 */
package app.obvira;

import app.util.StoreContext;

import com.google.gson.Gson;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.StoreReader;

public final class FeatureFlagsStore extends StoreReader {
    public static String storeKey = LogoutStore.decrypt("");

    @Override
    public Object parse(String json) {
        Gson gson = GsonProvider.get();
        return gson.fromJson(json, NgpStoreApi.FeatureFlagsBlob.class);
    }

    @Override
    public String getKey() {
        return storeKey;
    }

    public FeatureFlagsStore(StoreContext context, NgpStoreApi.StoreListener listener) {
        super(context, listener);
    }
}
