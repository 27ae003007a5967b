package app.achievements.db;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The DAO's transaction bodies under the name their continuations and key queries call them by: each hands on to
 * {@link AchievementSync}'s; the key queries' SQL parts (hidden strings).
 */
public final class AchievementStore {
    public static String selectPrefix;
    public static String suffix;
    public static String table;

    static {
        StringDecoder.seed = 1753;
        selectPrefix = StringDecoder.decode("");
        suffix = StringDecoder.decode("");
        table = StringDecoder.decode("");
    }

    private AchievementStore() {
    }

    public static Object mergeEntries(AchievementDao2 dao, AchievementEntry[] entries, Continuation continuation) {
        return AchievementSync.mergeEntries(dao, entries, continuation);
    }

    public static Object refreshEntryIds(AchievementDao2 dao, String profileGuid, List<AchievementEntry> entries, int value, Continuation continuation) {
        return AchievementSync.refreshEntryIds(dao, profileGuid, entries, value, continuation);
    }

    public static Object updateProgressForEntries(AchievementDao2 dao, String profileGuid, List<AchievementEntry> entries, int value, Continuation continuation) {
        return AchievementSync.updateProgressForEntries(dao, profileGuid, entries, value, continuation);
    }
}
