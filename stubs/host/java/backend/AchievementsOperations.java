package backend;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The backend stand-in's operations of the achievements area: Achievements (the game's achievements
 * with each one's lock state for a profile), UnlockAchievements and SendAchievementReadReceipts.
 * It keeps, per profile, the game's achievements (table "achievements": profile guid, or "*" for
 * every profile, to the list of achievement ids; a test seeds it as the real backend holds the
 * game's definitions), the unlocks it accepted (table "achievementUnlocks": profile to id -> time)
 * and the read receipts (table "achievementReads"). The profile is the operation's "profileGuid",
 * sent in the variables or in the request's variables header (JSON), else the profile the sending
 * device is signed in with (SigninOperations' table "currentProfiles"), else "*".
 */
public final class AchievementsOperations implements OperationSet {
    public static final String ACHIEVEMENTS = "Achievements";
    public static final String UNLOCK = "UnlockAchievements";
    public static final String READ_RECEIPTS = "SendAchievementReadReceipts";
    public static final String PROFILE_VARIABLE = "profileGuid";

    @Override
    public void install(BackendServer server) {
        server.register(ACHIEVEMENTS, AchievementsOperations::achievements);
        server.register(UNLOCK, AchievementsOperations::unlock);
        server.register(READ_RECEIPTS, AchievementsOperations::readReceipts);
    }

    static Object achievements(GraphQlCall call) {
        String profile = profile(call);
        Map<String, Object> unlocks = records(call.store, "achievementUnlocks", profile);
        List<Object> edges = new ArrayList<>();
        for (String id : known(call.store, profile)) {
            Map<String, Object> state = new LinkedHashMap<>();
            Object unlocked = unlocks.get(id);
            if (unlocked != null) {
                state.put("__typename", "AchievementUnlocked");
                state.put("dateUnlocked", unlocked);
                state.put("dateRemoved", null);
            } else {
                state.put("__typename", "AchievementLocked");
                state.put("enabled", true);
            }
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("id", id);
            node.put("lockState", single("state", state));
            edges.add(single("node", node));
        }
        return single("achievements", single("edges", edges));
    }

    static Object unlock(GraphQlCall call) {
        String profile = profile(call);
        List<String> known = known(call.store, profile);
        Map<String, Object> unlocks = records(call.store, "achievementUnlocks", profile);
        List<Object> answers = new ArrayList<>();
        for (String id : requested(call)) {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (known.contains(id)) {
                Object time = unlocks.computeIfAbsent(id, unlocked -> now());
                Map<String, Object> achievement = new LinkedHashMap<>();
                achievement.put("id", id);
                achievement.put("dateUnlocked", time);
                answer.put("__typename", "AchievementUnlockSuccess");
                answer.put("achievement", achievement);
            } else {
                answer.put("__typename", "AchievementUnlockRejected");
                answer.put("achievementId", id);
                answer.put("message", "unknown achievement");
            }
            answers.add(answer);
        }
        return single("unlockAchievements", answers);
    }

    static Object readReceipts(GraphQlCall call) {
        String profile = profile(call);
        Map<String, Object> unlocks = records(call.store, "achievementUnlocks", profile);
        Map<String, Object> reads = records(call.store, "achievementReads", profile);
        List<Object> answers = new ArrayList<>();
        for (String id : requested(call)) {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (unlocks.containsKey(id)) {
                Object time = now();
                reads.put(id, time);
                Map<String, Object> achievement = new LinkedHashMap<>();
                achievement.put("id", id);
                achievement.put("dateRead", time);
                answer.put("__typename", "AchievementReadReceiptSuccess");
                answer.put("achievement", achievement);
            } else {
                answer.put("__typename", "AchievementUnlockRejected");
                answer.put("achievementId", id);
                answer.put("message", "not unlocked");
            }
            answers.add(answer);
        }
        return single("sendAchievementReadReceipts", answers);
    }

    /** The profile the operation is for: its "profileGuid" variable, or the one a header's JSON value names. */
    static String profile(GraphQlCall call) {
        String profile = call.string(PROFILE_VARIABLE);
        if (profile == null && call.headers != null) {
            for (List<String> values : call.headers.values()) {
                for (String value : values) {
                    if (value != null && value.startsWith("{")) {
                        try {
                            profile = new JSONObject(value).optString(PROFILE_VARIABLE, null);
                        } catch (org.json.JSONException notJson) {
                            // another header
                        }
                    }
                    if (profile != null) {
                        return profile;
                    }
                }
            }
        }
        if (profile == null) {
            // No profile named: the one the sending device is signed in with (as the MSL user).
            Object current = call.store.get(SigninOperations.CURRENT_PROFILES, call.device);
            profile = current == null ? null : current.toString();
        }
        return profile == null ? "*" : profile;
    }

    @SuppressWarnings("unchecked")
    static List<String> known(BackendStore store, String profile) {
        Object ids = store.get("achievements", profile);
        if (ids == null) {
            ids = store.get("achievements", "*");
        }
        List<String> known = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<Object>) ids) {
                known.add(String.valueOf(id));
            }
        }
        return known;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> records(BackendStore store, String table, String profile) {
        synchronized (store) {
            Object records = store.get(table, profile);
            if (!(records instanceof Map)) {
                records = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
                store.put(table, profile, records);
            }
            return (Map<String, Object>) records;
        }
    }

    @SuppressWarnings("unchecked")
    static List<String> requested(GraphQlCall call) {
        List<String> ids = new ArrayList<>();
        Object items = call.variable("achievements");
        if (items instanceof List) {
            for (Object item : (List<Object>) items) {
                if (item instanceof Map) {
                    ids.add(String.valueOf(((Map<String, Object>) item).get("achievementId")));
                }
            }
        }
        return ids;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static Map<String, Object> single(String name, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(name, value);
        return map;
    }
}
