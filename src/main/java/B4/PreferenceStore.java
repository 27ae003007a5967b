package B4;

import android.content.Context;
import android.content.SharedPreferences;

/** The support SDK's key-value store, over one SharedPreferences file. */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public PreferenceStore(Context context, String name) {
        this(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The string under key, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
