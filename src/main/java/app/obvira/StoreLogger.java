/*
 * StoreReader whose parse decodes nothing: it writes the prefixed input to Log.write under logTag
 * and returns Boolean.TRUE for every non-null input, while getKey supplies the key decoded at
 * class load.
 */
package app.obvira;

import app.util.StoreContext;

import com.netflix.mediaclient.Log;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.StoreReader;

public final class StoreLogger extends StoreReader {
    public static String logTag = LogoutStore.decrypt("");
    public static String eventKey = LogoutStore.decrypt("");
    public static String stateKey = LogoutStore.decrypt("");

    public static String storeKey = LogoutStore.decrypt("");
    public static String logPrefix = LogoutStore.decrypt("");

    @Override
    public Object parse(String event) {
        // concat throws NullPointerException for a null event, so a null input neither reaches the
        // log nor returns.
        String message = logPrefix.concat(event);
        Log.write(logTag, message);
        return Boolean.TRUE;
    }

    @Override
    public String getKey() {
        return storeKey;
    }

    public StoreLogger(StoreContext context, NgpStoreApi.StoreListener listener) {
        super(context, listener);
    }
}
