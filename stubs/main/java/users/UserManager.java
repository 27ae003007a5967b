// Stand-in for the Helpshift SDK's user manager (not served): the support user's state in the
// session's store (active user, anonymous user, push token), with events, push registration and
// logins/logouts going to the support-service stand-in.
package users;

import android.content.Context;

import com.helpshift.core.SupportService;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.network.MultiHandler;
import executors.TaskExecutor;
import listeners.UserChangeListener;
import prefs.PreferenceStore;

public class UserManager {
    public final Context context;
    /** The store, wrapped as the shrunk code reads it (target = the PreferenceStore). */
    public final MultiHandler storage;
    public final EventTracker eventTracker = new EventTracker();
    public final PushManager pushManager = new PushManager();
    public final PushRegistrar pushRegistrar = new PushRegistrar();
    public final Executors executors;
    public WeakReference<UserChangeListener> listenerRef = new WeakReference<>(null);

    public UserManager(Context context, PreferenceStore store, TaskExecutor background) {
        this.context = context;
        this.storage = new MultiHandler(store, 0);
        this.executors = new Executors(background);
    }

    private PreferenceStore store() {
        return (PreferenceStore) storage.target;
    }

    public void setListener(UserChangeListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /** The active user's data, or the anonymous user's when no one is logged in. */
    public HashMap currentUserInfo() {
        HashMap active = utils.ArrayUtils.jsonToMap(store().getString("active_user"));
        return active.isEmpty() ? anonymousUserData() : active;
    }

    /** The anonymous user (made and kept on first use). */
    public HashMap anonymousUserData() {
        String id = store().getString("anonymous_user_id");
        if (id.isEmpty()) {
            id = "hsft_anon_" + UUID.randomUUID();
            storage.saveStringPref("anonymous_user_id", id);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", id);
        return data;
    }

    public void clearAnonymousUser() {
        storage.saveStringPref("anonymous_user_id", null);
    }

    public void clearAnonymousUserFlag() {
        store().preferences.edit().putBoolean("clear_anonymous_user", false).commit();
    }

    public boolean shouldSyncPushToken() {
        return !store().getString("current_push_token").isEmpty();
    }

    public boolean isPushRegistered() {
        return store().preferences.getBoolean("push_registered", false);
    }

    /** The data sent with a push registration: the current user and the token. */
    public HashMap buildUserData() {
        HashMap data = new HashMap(currentUserInfo());
        data.put("token", store().getString("current_push_token"));
        return data;
    }

    public HashMap buildUnregisterData(HashMap previousUser) {
        HashMap data = new HashMap(previousUser);
        data.put("token", "unreg");
        return data;
    }

    /** Forgets the user's session state (the stored active user stays until replaced or logged out). */
    public void clearUserState() {
        store().preferences.edit().remove("push_registered").remove("conversation_state").commit();
    }

    /** Logs the active user out: the service is told, the store is cleared, the listener hears it. */
    public void logout() {
        HashMap user = utils.ArrayUtils.jsonToMap(store().getString("active_user"));
        if (user.isEmpty()) {
            return;
        }
        if (isPushRegistered()) {
            pushRegistrar.send("unreg", buildUnregisterData(user), true, null);
        }
        clearUserState();
        storage.saveStringPref("active_user", null);
        SupportService.record("logout", String.valueOf(user.get("userId")), user);
        UserChangeListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUserChanged();
        }
    }

    public final class EventTracker {
        /** Sends an analytics event with the user's data; a login event also records the login. */
        public void track(String event, Object userInfo) {
            Map<?, ?> data = userInfo instanceof Map ? (Map<?, ?>) userInfo : new HashMap<>();
            SupportService.record("event", event, data);
            if ("sdkx_login_with_user".equals(event)) {
                Map<?, ?> active = utils.ArrayUtils.jsonToMap(store().getString("active_user"));
                SupportService.record("login", String.valueOf(active.get("userId")), active);
            }
        }
    }

    public final class PushManager {
        public void handleMissingToken() {
            SupportService.record("event", "push_token_missing", new HashMap<>());
        }

        public void reset() {
            store().preferences.edit().remove("push_token_synced").commit();
        }
    }

    public final class PushRegistrar {
        /** Sends the push registration (or "unreg") to the service; the callback is told nothing more. */
        public void send(String token, HashMap data, boolean unregister, MultiHandler callback) {
            SupportService.record("request", unregister ? "push/unregister" : "push/register", data);
            store().preferences.edit().putBoolean("push_registered", !unregister).commit();
        }
    }

    public static final class Executors {
        public final Object background;

        Executors(TaskExecutor background) {
            this.background = background;
        }
    }
}
