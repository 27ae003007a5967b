package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's session and account status queries, answered from what SigninOperations
 * keeps for the asking device (MSL sender): SessionStatus (the id of the session its sign-in opened,
 * none after a sign-out), Session (the signed-in account's user id and profile entries, the current
 * one marked), AccountStatus (the account's status, table "accounts" field "status"; a GraphQL
 * error when nobody is signed in there) and Handle (whether a handle is free: table "handles").
 */
public final class SessionOperations implements OperationSet {
    /** The session each device's sign-in opened (a sign-out ends it). */
    public static final String SESSIONS = "sessions";

    @Override
    public void install(BackendServer server) {
        server.register("SessionStatus", call -> {
            Object id = call.store.get(SESSIONS, call.device);
            return Collections.singletonMap("sessionStatus", Collections.singletonMap("id", id));
        });
        server.register("Session", SessionOperations::session);
        server.register("AccountStatus", call -> {
            Map<String, Object> account = signedIn(call);
            if (account == null) throw new GraphQlError("UNAUTHENTICATED", "nobody is signed in on this device");
            return Collections.singletonMap("accountStatus", Collections.singletonMap("value", account.get("status")));
        });
        server.register("Handle", call -> {
            String handle = call.string("handle");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("handle", handle);
            m.put("available", handle != null && !handle.isEmpty() && call.store.get("handles", handle) == null);
            return Collections.singletonMap("handle", m);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> signedIn(GraphQlCall call) {
        if (call.store.get(SESSIONS, call.device) == null) return null;
        return (Map<String, Object>) call.store.get(SigninOperations.DEVICE_ACCOUNTS, call.device);
    }

    @SuppressWarnings("unchecked")
    private static Object session(GraphQlCall call) {
        Map<String, Object> account = signedIn(call);
        if (account == null) return Collections.singletonMap("user", null);
        Object current = call.store.get(SigninOperations.CURRENT_PROFILES, call.device);
        List<Object> items = new ArrayList<>();
        for (Object p : (List<Object>) account.get("profiles")) {
            Map<String, Object> profile = (Map<String, Object>) p;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("guid", profile.get("guid"));
            item.put("ucid", profile.get("ucid"));
            item.put("name", profile.get("name"));
            item.put("current", profile.get("guid").equals(current));
            items.add(item);
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("name", account.get("userId"));
        profile.put("items", items);
        return Collections.singletonMap("user", Collections.singletonMap("profile", profile));
    }
}
