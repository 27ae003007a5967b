package app.msl.store;

import android.content.Context;

import com.netflix.mediaclient.util.PreferenceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pre-shared keys of one entity-authentication scheme, by name; the last one added is the one
 * in use. Keys added with persist are kept in the SDK's preferences and read back on creation.
 */
public abstract class PresharedKeyStore {
    private final Context context;
    private final String prefKey;
    private final Map<String, String> keys = new LinkedHashMap<>();
    private String current;

    protected PresharedKeyStore(final Context context, final String prefKey) {
        this.context = context;
        this.prefKey = prefKey;
        final String saved = context == null ? null : PreferenceUtils.getString(context, prefKey, null);
        if (saved != null) {
            final int split = saved.indexOf('\n');
            if (split > 0) {
                keys.put(saved.substring(0, split), saved.substring(split + 1));
                current = saved.substring(0, split);
            }
        }
    }

    public synchronized void add(final String name, final String key, final boolean persist) {
        keys.put(name, key);
        current = name;
        if (persist && context != null) {
            PreferenceUtils.putString(context, prefKey, name + "\n" + key);
        }
    }

    public synchronized String get(final String name) {
        return keys.get(name);
    }

    /** The key in use, or null when none was added. */
    public synchronized String currentKey() {
        return current == null ? null : keys.get(current);
    }
}
