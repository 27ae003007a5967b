package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The heartbeats of one Firebase app, kept in its own preferences: per user agent the days (UTC) it was used
 * on and not yet sent, at most {@link #LIMIT} days in all (the oldest go first); "last-used-date" the last day
 * stored or reported, "fire-global" the last day the daily global heartbeat was due.
 */
public final class HeartBeatStorage {
    static final String LAST_USED_DATE = "last-used-date";
    static final String GLOBAL = "fire-global";
    static final String COUNT = "fire-count";
    static final int LIMIT = 30;

    public final SharedPreferences preferences;

    public HeartBeatStorage(Context context, String persistenceKey) {
        this.preferences = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, 0);
    }

    /** The day of [millis], UTC, as yyyy-MM-dd. */
    public synchronized String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Whether the daily global heartbeat is due at [millis] (not yet on that day); marks the day if so. */
    public synchronized boolean isDueAt(long millis) {
        String day = formatDate(millis);
        if (day.equals(preferences.getString(GLOBAL, null))) {
            return false;
        }
        preferences.edit().putString(GLOBAL, day).commit();
        return true;
    }

    /** [day] was reported with the global heartbeat: it is no longer kept for any user agent. */
    public synchronized void recordUsedDate(String day) {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(day)) {
                Set<String> days = new HashSet<>(castSet(entry.getValue()));
                days.remove(day);
                SharedPreferences.Editor editor = preferences.edit();
                if (days.isEmpty()) {
                    editor.remove(entry.getKey());
                } else {
                    editor.putStringSet(entry.getKey(), days);
                }
                editor.putLong(COUNT, Math.max(0, preferences.getLong(COUNT, 0) - 1)).commit();
                return;
            }
        }
    }

    /** Keeps [millis]'s day for [userAgent] (a day already kept under another agent moves to this one). */
    public synchronized void storeHeartBeat(String userAgent, long millis) {
        String day = formatDate(millis);
        if (day.equals(preferences.getString(LAST_USED_DATE, ""))) {
            String holder = agentOf(day);
            if (holder == null || holder.equals(userAgent)) {
                return;
            }
            recordUsedDate(day);
        } else if (preferences.getLong(COUNT, 0) + 1 > LIMIT) {
            dropOldest();
        }
        Set<String> days = new HashSet<>(castSet(preferences.getStringSet(userAgent, new HashSet<>())));
        days.add(day);
        preferences.edit().putStringSet(userAgent, days).putLong(COUNT, preferences.getLong(COUNT, 0) + 1)
                .putString(LAST_USED_DATE, day).commit();
    }

    /** Every user agent's kept days, oldest first. */
    public synchronized ArrayList getAllHeartBeats() {
        ArrayList<HeartBeatRecord> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                ArrayList<String> days = new ArrayList<>(castSet(entry.getValue()));
                Collections.sort(days);
                records.add(new HeartBeatRecord(entry.getKey(), days));
            }
        }
        return records;
    }

    /** Forgets every kept day (they were sent). */
    public synchronized void deleteAllHeartBeats() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                editor.remove(entry.getKey());
            }
        }
        editor.remove(COUNT).commit();
    }

    private String agentOf(String day) {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(day)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void dropOldest() {
        String oldest = null;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                for (String day : castSet(entry.getValue())) {
                    if (oldest == null || day.compareTo(oldest) < 0) {
                        oldest = day;
                    }
                }
            }
        }
        if (oldest != null) {
            recordUsedDate(oldest);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<String> castSet(Object value) {
        return (Set<String>) value;
    }
}
