package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The support SDK's key-value store (the same store as B4.PreferenceStore, as its users see it). */
public class PreferenceStore extends B4.PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context, String name) {
        super(context, name);
        this.sharedPreferences = preferences;
    }
}
