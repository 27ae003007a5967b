package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's operations of the profiles and handles area, answered from the accounts
 * SigninOperations keeps (each profile's guid, player id "ucid", name, "handle", default
 * "language", preferred "gameLanguage", "restricted", "handleConfiguration") and the profile
 * current on the requesting device (SigninOperations.CURRENT_PROFILES): PlayerProfiles (other
 * players by player id), SetPreferredLanguage / ResetPreferredLanguage, CheckHandleAvailability,
 * SetPlayerHandle (refused when another profile holds the handle, when it breaks the profile's
 * handle rules, or when its word is in the table {@link #REJECTED_HANDLES}) and SuggestedHandle
 * (the first free handle of the profile's table {@link #SUGGESTED_HANDLES} entry, else its name and
 * the first free number).
 */
public final class ProfileOperations implements OperationSet {
    /** Handles refused for their words: key = the word (lower case). */
    public static final String REJECTED_HANDLES = "rejectedHandles";
    /** Suggestions kept per profile guid: a list of handles. */
    public static final String SUGGESTED_HANDLES = "suggestedHandles";
    /** Languages the profiles may choose (key "supported": a list); every language when absent. */
    public static final String LANGUAGES = "languages";
    /** Which profile holds each handle (shared with SigninOperations' SetHandle). */
    public static final String HANDLES = "handles";

    @Override
    public void install(BackendServer server) {
        server.register("PlayerProfiles", ProfileOperations::playerProfiles);
        server.register("SetPreferredLanguage", call -> result(setLanguage(call)));
        server.register("ResetPreferredLanguage", call -> result(resetLanguage(call)));
        server.register("CheckHandleAvailability", call -> result(checkHandle(call)));
        server.register("SetPlayerHandle", call -> result(setHandle(call)));
        server.register("SuggestedHandle", call -> result(suggestHandle(call)));
    }

    /** The handle rules given to every profile SigninOperations.addAccount seeds. */
    public static Map<String, Object> handleRules() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("minLength", 3);
        m.put("maxLength", 16);
        m.put("pattern", "[A-Za-z0-9_]+");
        m.put("required", Boolean.FALSE);
        return m;
    }

    private static Map<String, Object> result(Map<String, Object> value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", value);
        return m;
    }

    private static Map<String, Object> typed(String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", type);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> allProfiles(GraphQlCall call) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object account : call.store.values(SigninOperations.ACCOUNTS)) {
            for (Object p : (List<Object>) ((Map<String, Object>) account).get("profiles")) {
                all.add((Map<String, Object>) p);
            }
        }
        return all;
    }

    /** The profile current on the requesting device, or null. */
    private static Map<String, Object> current(GraphQlCall call) {
        Object guid = call.store.get(SigninOperations.CURRENT_PROFILES, call.device);
        for (Map<String, Object> p : allProfiles(call)) {
            if (p.get("guid").equals(guid)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> playerProfiles(GraphQlCall call) {
        List<Object> answers = new ArrayList<>();
        Object ids = call.variable("ids");
        for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            Map<String, Object> found = null;
            for (Map<String, Object> p : allProfiles(call)) {
                if (id.equals(p.get("ucid"))) {
                    found = p;
                }
            }
            Map<String, Object> m = typed(found == null ? "PlayerProfileMissing"
                : Boolean.TRUE.equals(found.get("restricted")) ? "PlayerProfileRestricted" : "PlayerProfile");
            m.put("profileId", id);
            if (found != null && !Boolean.TRUE.equals(found.get("restricted"))) {
                m.put("handle", found.get("handle"));
            }
            answers.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("profiles", answers);
        return data;
    }

    static Map<String, Object> setLanguage(GraphQlCall call) {
        Map<String, Object> profile = current(call);
        Object language = call.variable("language");
        if (profile == null || language == null || language.toString().isEmpty()) {
            Map<String, Object> m = typed("PreferredLanguageFailure");
            m.put("message", profile == null ? "no current profile" : "a language is required");
            return m;
        }
        Object supported = call.store.get(LANGUAGES, "supported");
        if (supported instanceof List && !((List<?>) supported).contains(language)) {
            Map<String, Object> m = typed("PreferredLanguageDenied");
            m.put("message", "the language is not offered");
            return m;
        }
        profile.put("gameLanguage", language.toString());
        Map<String, Object> m = typed("PreferredLanguageSet");
        m.put("value", language.toString());
        return m;
    }

    static Map<String, Object> resetLanguage(GraphQlCall call) {
        Map<String, Object> profile = current(call);
        if (profile == null || profile.get("language") == null) {
            Map<String, Object> m = typed("PreferredLanguageResetFailure");
            m.put("message", profile == null ? "no current profile" : "the profile has no language");
            return m;
        }
        profile.remove("gameLanguage");
        Map<String, Object> m = typed("PreferredLanguageReset");
        m.put("value", profile.get("language"));
        return m;
    }

    /** The guid of the profile that holds [handle] (case-insensitive), or null. */
    private static Object holder(GraphQlCall call, String handle) {
        for (Map.Entry<String, Object> e : call.store.table(HANDLES).entrySet()) {
            if (e.getKey().equalsIgnoreCase(handle)) {
                return e.getValue();
            }
        }
        for (Map<String, Object> p : allProfiles(call)) {
            if (p.get("handle") != null && handle.equalsIgnoreCase(p.get("handle").toString())) {
                return p.get("guid");
            }
        }
        return null;
    }

    private static boolean takenByOther(GraphQlCall call, Map<String, Object> profile, String handle) {
        Object holder = holder(call, handle);
        return holder != null && (profile == null || !holder.equals(profile.get("guid")));
    }

    private static Map<String, Object> alert(String code, String title, String message) {
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("code", code);
        alert.put("title", text(title));
        alert.put("message", text(message));
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("label", text("OK"));
        alert.put("action", action);
        return alert;
    }

    private static Map<String, Object> text(String value) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("value", value);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("text", v);
        return t;
    }

    @SuppressWarnings("unchecked")
    private static boolean breaksRules(Map<String, Object> profile, String handle) {
        Object rules = profile.get("handleConfiguration");
        Map<String, Object> r = rules instanceof Map ? (Map<String, Object>) rules : handleRules();
        return handle.length() < ((Number) r.get("minLength")).intValue()
            || handle.length() > ((Number) r.get("maxLength")).intValue()
            || !handle.matches(r.get("pattern").toString());
    }

    static Map<String, Object> checkHandle(GraphQlCall call) {
        String handle = String.valueOf(call.variable("handle"));
        Map<String, Object> profile = current(call);
        if (takenByOther(call, profile, handle)) {
            return typed("HandleReserved");
        }
        return typed("HandleValid");
    }

    static Map<String, Object> setHandle(GraphQlCall call) {
        String handle = String.valueOf(call.variable("handle"));
        Map<String, Object> profile = current(call);
        if (profile == null || breaksRules(profile, handle)) {
            Map<String, Object> m = typed("InvalidHandle");
            m.put("alert", alert("-200", "Invalid handle", profile == null ? "No current profile" : "This handle breaks the handle rules"));
            return m;
        }
        if (takenByOther(call, profile, handle)) {
            Map<String, Object> m = typed("HandleTaken");
            m.put("alert", alert("-201", "Handle unavailable", "Another player has this handle"));
            return m;
        }
        for (String word : call.store.table(REJECTED_HANDLES).keySet()) {
            if (handle.toLowerCase().contains(word)) {
                Map<String, Object> m = typed("HandleRejected");
                m.put("alert", alert("-202", "Handle not allowed", "This handle is not allowed"));
                return m;
            }
        }
        Object old = profile.get("handle");
        if (old != null) {
            call.store.table(HANDLES).remove(old.toString());
        }
        call.store.put(HANDLES, handle, profile.get("guid"));
        profile.put("handle", handle);
        Map<String, Object> m = typed("SetPlayerHandleSuccess");
        m.put("handle", handle);
        return m;
    }

    static Map<String, Object> suggestHandle(GraphQlCall call) {
        Map<String, Object> profile = current(call);
        if (profile == null) {
            Map<String, Object> m = typed("SuggestedHandleUnavailable");
            m.put("message", "no current profile");
            return m;
        }
        if (Boolean.TRUE.equals(profile.get("restricted"))) {
            Map<String, Object> m = typed("SuggestedHandleRejected");
            m.put("message", "the profile may not have a handle");
            return m;
        }
        String suggestion = null;
        Object kept = call.store.get(SUGGESTED_HANDLES, String.valueOf(profile.get("guid")));
        for (Object h : kept instanceof List ? (List<?>) kept : new ArrayList<>()) {
            if (suggestion == null && !takenByOther(call, profile, h.toString())) {
                suggestion = h.toString();
            }
        }
        String base = String.valueOf(profile.get("name")).replaceAll("[^A-Za-z0-9_]", "");
        for (int n = 1; suggestion == null; n++) {
            if (!takenByOther(call, profile, base + n)) {
                suggestion = base + n;
            }
        }
        Map<String, Object> m = typed("SuggestedHandleSuccess");
        m.put("message", suggestion);
        m.put("code", 0);
        return m;
    }
}
