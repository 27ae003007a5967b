/*
 * Supplies a storage object for a preferences name, chosen by type. Type 0 returns a new
 * HeartBeatStorage on every get(), with no caching. Any other type returns the context's
 * SharedPreferences for that name in private mode 0.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.inject.Provider;

public final class PreferenceProvider implements Provider {
    public final Context context;
    public final int type;
    public final String preferencesName;

    public PreferenceProvider(Context context, int type, String preferencesName) {
        this.type = type;
        this.context = context;
        this.preferencesName = preferencesName;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0:
                return new HeartBeatStorage(context, preferencesName);
            default:
                return context.getSharedPreferences(preferencesName, 0);
        }
    }
}
