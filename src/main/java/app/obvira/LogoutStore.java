/*
 * StoreReader for the logout blob that also hosts decrypt, which each store class in this package
 * calls from a static initializer to obtain its key; parse maps JSON to LogoutStoreBlob with the
 * shared Gson.
 */
package app.obvira;

import androidx.fragment.app.q_2;

import app.util.StoreContext;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.StoreReader;

public final class LogoutStore extends StoreReader {
    public static String storeKey = decrypt("");
    /**
     * Declared without an initializer, so the table built by the decrypt call in storeKey's
     * initializer above is not reset when static initialization reaches this field.
     */
    public static char[] keyTable;

    // Decodes a string by XOR-ing each char with a lazily generated key table.
    public static String decrypt(String str) {
        char[] table = keyTable;
        // Filled on the first call only and reused afterwards; its 32767 entries bound the input
        // length, since a longer string would index past the table.
        if (table == null) {
            keyTable = new char[32767];
            int value = 3;
            for (int index = 0; index < 32767; index++) {
                value = q_2.e(value, index ^ value, 44, 63);
                keyTable[index] = (char) value;
            }
        }
        char[] result = new char[str.length()];
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            result[i] = (char) (result[i] + (chars[i] ^ keyTable[i]));
        }
        return new String(result);
    }

    @Override
    public Object parse(String json) {
        return GsonProvider.get().fromJson(json, NgpStoreApi.LogoutStoreBlob.class);
    }

    @Override
    public String getKey() {
        return storeKey;
    }

    public LogoutStore(StoreContext context, NgpStoreApi.StoreListener listener) {
        super(context, listener);
    }
}
